// Stand-in for the Tencent ad network (优量汇) SDK's entry point (its Android client is not served
// by Maven Central): init keeps the app id that every ad request needs.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public final class GDTAdSdk {
    private static String appId;

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
        // This only keeps the app id for check, while the real init starts the SDK.
        GDTAdSdk.appId = appId;
    }

    /** Not a vendor member: why the stand-in's ads refuse a request for this placement, or null. */
    public static AdError check(String posId) {
        if (appId == null || appId.isEmpty()) {
            return new AdError(2001, "GDTAdSdk is not initialised with an app id");
        }
        return posId == null || posId.isEmpty() ? new AdError(4001, "posId is empty") : null;
    }
}
