// Stand-in for the Kuaishou conversion SDK's configuration (com.kwai.monitor.log.TurboConfig; a
// download, not served by the registry).
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    final Context context;
    final String appId;
    final String appName;

    TurboConfig(TurboConfigBuilder builder) {
        context = builder.context;
        appId = builder.appId;
        appName = builder.appName;
    }

    public static class TurboConfigBuilder {
        private final Context context;
        private String appId;
        private String appName;

        private TurboConfigBuilder(Context context) {
            this.context = context;
        }

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder(context);
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
