// Stand-in for the Tencent GDT (广点通) ad SDK (not served by any registry): SDK init. Nothing is fetched; it keeps the app id, and
// start reports success on the main looper.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {

    private static String appId;

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    /**
     * Ads fail until the SDK is initialised, as the SDK's do.
     */
    public static boolean isInitialized() {
        return appId != null;
    }

    public static void start(final OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStartSuccess();
            }
        });
    }

    public interface OnStartListener {

        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
