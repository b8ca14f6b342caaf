/*
 * Loads one full-screen video ad through the bytedance ad SDK and shows it as soon as it arrives.
 * A load failure reaches onError, and the ad appearing on screen reaches onSuccess.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;

/**
 * 穿山甲插屏（新插屏，全屏视频形式），加载成功后立即展示
 */
public class CSJChaPingUtil {

    public static void showAD(Activity activity, OnADLoadListener loadFaildListener) {

        // A new loader is made from the shared SDK manager on each call, and no ad object is kept
        // between calls.
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        mTTAdNative.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId("YOUR_CSJ_CHAPING_CODE_ID").build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error text joins the SDK code and message; for example, code 5 with message
                // x gives adLoad>>>>>onError>>>>>>5：x.
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + code + "：" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Success is reported when the video is on screen, not when it loads, and
                        // closing the ad reports nothing.
                        loadFaildListener.onSuccess();
                    }

                    @Override
                    public void onAdClose() {

                    }
                });
                // The ad is shown from inside the load callback, so the caller has no separate
                // show step and no handle to the ad.
                ad.showFullScreenVideoAd(activity);
            }
        });
    }
}
