// Stand-in for the Pangle (穿山甲) ad SDK (not served by any registry): the SDK config: app id and the data string (the app
// passes "1"/"0" for personalised ads on/off).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    String appId;
    String data;

    public static class Builder {

        private TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
