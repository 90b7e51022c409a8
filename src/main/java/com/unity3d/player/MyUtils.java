/*
 * On the first call, opens the first power-saver settings screen this device can resolve. A flag
 * in the "ProtectedApps" preferences then stops all later calls. The flag is written even when no
 * screen resolved, so devices without these screens are never asked again.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class MyUtils {

    /**
     * 省电策略/自启动管理的设置页，不同厂商各自不同
     */
    private static final Intent[] POWER_SAVER_INTENTS = {
            new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            new Intent().setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")),
    };

    /**
     * 首次启动时打开本机可用的省电设置页，请玩家允许游戏在后台运行；之后不再打开
     */
    public static void StartPowerSaverIntent(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
        if (settings.getBoolean("skipProtectedAppCheck", false)) {
            return;
        }
        for (Intent intent : POWER_SAVER_INTENTS) {
            // Resolving first avoids ActivityNotFoundException on devices without that component,
            // and only the first match is opened.
            if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                activity.startActivity(intent);
                break;
            }
        }
        settings.edit().putBoolean("skipProtectedAppCheck", true).apply();
    }
}
