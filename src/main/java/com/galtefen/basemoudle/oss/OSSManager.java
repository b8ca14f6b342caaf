package com.galtefen.basemoudle.oss;

import android.content.Context;

/**
 * Holds the application context for the upload helpers; init is called once from
 * InitSDKUtil.initSDK.
 */
public class OSSManager {
    private static OSSManager instance;
    private Context context;

    public static OSSManager getInstance() {
        if (instance == null) {
            instance = new OSSManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
