// Stand-in for the Pangle (穿山甲) ad SDK's entry point (its Android client is not served by
// Maven Central): init keeps the app's config; getAdManager hands out the one ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        // This only keeps the config, while the real init starts the SDK.
        TTAdSdk.config = config;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
