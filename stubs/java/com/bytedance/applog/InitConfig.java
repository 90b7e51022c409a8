// Stand-in for the RangersAppLog SDK's configuration (com.bytedance.applog.InitConfig; the
// registry does not serve the Android SDK).
package com.bytedance.applog;

public class InitConfig {
    final String aid;
    final String channel;
    String appName;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
