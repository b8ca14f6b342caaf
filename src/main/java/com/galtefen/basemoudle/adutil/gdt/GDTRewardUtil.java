/*
 * Requests a rewarded video ad and plays it as soon as it loads. showAD builds a new ad object
 * into a static field, resets the load flags and starts loading. The SDK's onADLoad then runs
 * onADLoads, which checks that the ad exists, has not been shown and is still valid before showing
 * it, and otherwise explains why with a long toast. Showing counts as success for the
 * OnADLoadListener, the reward goes to the OnADRewardListener, and closing clears the stored ad.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.widget.Toast;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTRewardUtil {

    /**
     * Replaced on every showAD call and cleared when the ad closes. Only the most recent ad is
     * shown by onADLoads.
     */
    private static RewardVideoAD rewardVideoAD;
    private static boolean adLoaded;//广告加载成功
    private static boolean videoCached;//视频素材缓存成功

    public static void showAD(Activity activity, OnADRewardListener onADRewardListener, OnADLoadListener loadFaildListener) {


        rewardVideoAD = new RewardVideoAD(activity, "YOUR_GDT_REWARD_POS_ID", new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                onADLoads(activity);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                // Success is reported when the video is shown, not when it loads.
                loadFaildListener.onSuccess();

            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The SDK's reward map is not passed on; the listener gets only the signal.
                onADRewardListener.onAdReward();
            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                // After a close, an onADLoads that still arrives finds no ad and shows the
                // load-first toast instead of playing anything.
                rewardVideoAD = null;
            }


            @Override
            public void onError(AdError error) {
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + error.getErrorCode() + "：" + error.getErrorMsg());
            }


        }, true);
        // Both flags are reset before loadAD so that they describe only the request just started.
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();


    }

    private static void onADLoads(Activity activity) {
        adLoaded = true;
        if (rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                if (rewardVideoAD.isValid()) {//广告有效性检查
                    rewardVideoAD.showAD();
                } else {
                    Toast.makeText(activity, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }
}
