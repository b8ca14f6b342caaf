/*
 * Starts the bytedance ad SDK with this app's id once per process and hands out the SDK's manager,
 * from which the ad helpers create their loaders.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲 SDK 的初始化入口，全局只初始化一次
 */
public class TTAdManagerHolder {

    /**
     * Becomes true after the first init and stays true for the process, so any later init call
     * does nothing.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        // A second call keeps the first config.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig());
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .build();
    }
}
