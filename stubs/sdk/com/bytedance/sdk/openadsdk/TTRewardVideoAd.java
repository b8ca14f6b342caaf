// Stand-in for the Pangle (穿山甲) ad SDK (not served by any registry): a loaded rewarded video. Showing it plays nothing: it
// reports shown, reward arrived and closed, in that order, on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

    /**
     * rewardType passed to onRewardArrived for the plain reward.
     */
    private static final int REWARD_TYPE_DEFAULT = 0;

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdShow();
                listener.onRewardArrived(true, REWARD_TYPE_DEFAULT, new Bundle());
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {

        void onAdShow();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onAdClose();
    }
}
