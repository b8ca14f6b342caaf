package com.galtefen.basemoudle;

import android.app.Application;

import com.galtefen.basemoudle.util.InitSDKUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Application of the base module; the app's own Application extends it. The instance is set in
 * onCreate, so getInstance() is null before the application is created.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * The WeChat api registered by InitSDKUtil.initSDK; null until the SDKs are initialised.
     */
    public static IWXAPI getWxApi() {
        return InitSDKUtil.wxApi;
    }
}
