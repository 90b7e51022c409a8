// Stand-in for the Pangle ad SDK's ad manager: makes the loader for an activity, tells its version.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        // This is a fixed string, while the real SDK reports its own version.
        return "1.0";
    }
}
