// Stand-in for the Pangle (穿山甲) ad SDK (not served by any registry): init and config update. Nothing is fetched; the SDK keeps
// the app id and the last config's data (getAdConfigData, for tests to read the setting).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdManager adManager = new TTAdManager();
    private static String appId;
    private static String adConfigData;

    public static void init(Context context, TTAdConfig config) {
        appId = config.appId;
        adConfigData = config.data;
    }

    /**
     * Ads fail until the SDK is initialised, as the SDK's do.
     */
    static boolean isInitialized() {
        return appId != null;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public static void updateAdConfig(TTAdConfig config) {
        adConfigData = config.data;
    }

    /**
     * Stand-in extra: the data of the last config given to init or updateAdConfig.
     */
    public static String getAdConfigData() {
        return adConfigData;
    }
}
