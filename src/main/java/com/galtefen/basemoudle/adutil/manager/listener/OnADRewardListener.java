/*
 * Called by the reward helper only when the SDK marks the reward as valid.
 */
package com.galtefen.basemoudle.adutil.manager.listener;

/**
 * 激励视频发放奖励的回调
 */
public interface OnADRewardListener {

    void onAdReward();
}
