/*
 * Loads one Tencent GDT interstitial ad and shows it as soon as it is received. onError covers the
 * case where no ad is returned, and onSuccess fires when the ad opens.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通插屏，加载成功后立即展示
 */
public class GDTChaPingUtil {

    /**
     * Replaced on every showAD call. Only the most recent ad is shown.
     */
    private static UnifiedInterstitialAD iad;

    public static void showAD(Activity activity, OnADLoadListener loadFaildListener) {
        iad = new UnifiedInterstitialAD(activity, "YOUR_GDT_CHAPING_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                iad.show();
            }

            @Override
            public void onNoAD(AdError error) {
                // Uses the same adLoad>>>>>onError>>>>>>code：message format as the other ad
                // helpers.
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + error.getErrorCode() + "：" + error.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                // Success means the ad has opened on screen, not just that it loaded; closing
                // reports nothing.
                loadFaildListener.onSuccess();
            }

            @Override
            public void onADClosed() {

            }
        });
        // Loading starts only after iad is assigned, so onADReceive can read iad when it calls
        // show.
        iad.loadAD();
    }
}
