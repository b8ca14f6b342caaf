// Stand-in for the Tencent GDT (广点通) ad SDK (not served by any registry): an interstitial. Nothing is fetched or drawn: loadAD
// reports it received, show reports it opened and then closed, on the main looper.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.managers.GDTAdSdk;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {

    private String posId;
    private UnifiedInterstitialADListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (!GDTAdSdk.isInitialized()) {
            handler.post(() -> listener.onNoAD(new AdError(2003, "SDK未初始化")));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADReceive();
            }
        });
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADClosed();
            }
        });
    }
}
