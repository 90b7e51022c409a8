// Stand-in for the Xiaomi game-center SDK (its Android client is not served by the registry).
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethod, int gameConfig);
    void onMiSplashEnd();
}
