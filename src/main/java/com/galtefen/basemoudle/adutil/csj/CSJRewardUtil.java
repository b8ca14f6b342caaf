/*
 * Loads a rewarded video from the bytedance SDK and plays it at once. The caller gets onSuccess
 * when the video appears and onAdReward only when the SDK reports a valid reward. These two
 * callbacks are independent, so a video can be shown and closed without any reward being given.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;

public class CSJRewardUtil {

    public static void showAD(Activity activity, OnADRewardListener onADRewardListener, OnADLoadListener loadFaildListener) {

        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        // Playback starts as soon as the ad loads, with no separate show call from the caller.
        mTTAdNative.loadRewardVideoAd(new AdSlot.Builder().setCodeId("YOUR_CSJ_REWARD_CODE_ID").build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure gives one onError call with the SDK code and message; neither
                // onSuccess nor onAdReward follows it.
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + code + "：" + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Success is reported when the ad is shown, not when it loads.
                        loadFaildListener.onSuccess();
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        // 奖励有效才发放
                        if (isRewardValid) {
                            // An invalid reward is dropped without telling the caller: no error
                            // callback is made for it.
                            onADRewardListener.onAdReward();
                        }
                    }

                    @Override
                    public void onAdClose() {

                    }
                });
                // The video is shown right after the listener is set, so its show and reward
                // events reach that listener.
                ad.showRewardVideoAd(activity);
            }
        });
    }
}
