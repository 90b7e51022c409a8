// Stand-in for the Tencent ad network SDK's status: the integrated SDK version.
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private SDKStatus() {
    }

    public static String getIntegrationSDKVersion() {
        // This is a fixed string, while the real call reports the integrated version.
        return "1.0";
    }
}
