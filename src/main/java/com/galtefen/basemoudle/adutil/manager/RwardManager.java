/*
 * Plays a rewarded video through GDTRewardUtil or CSJRewardUtil, chosen by stored weights, and
 * shows a loading dialog while the ad is fetched. The caller's OnADRewardListener is passed
 * straight to the chosen util. This manager only handles choosing a source, falling back after an
 * error and closing the dialog. The two flags, reset in showAD, let each source be requested at
 * most once per round, so the dialog is closed either on a success callback or once both sources
 * have reported errors.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;

import com.galtefen.basemoudle.adutil.csj.CSJRewardUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTRewardUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

/**
 * 激励视频：按权重随机选择广点通或穿山甲，加载失败时切换到另一家
 *
 */

public class RwardManager {

    private static boolean gdtIsLoad;
    private static boolean csjIsLoad;
    /**
     * Replaced by a new dialog on each showAD call; the callbacks close whichever dialog this
     * field holds when they run.
     */
    private static LoadingDialog loadingDialog;

    public static void showAD(Activity activity, OnADRewardListener onADRewardListener) {
        gdtIsLoad = false;
        csjIsLoad = false;
        int mWeightGDT = (int) SPUtil.get("SP_GDT_REWARD", 1);
        int mWeightCSJ = (int) SPUtil.get("SP_CSJ_REWARD", 1);
        int mRandom = RandomUtil.getRandom(mWeightGDT + mWeightCSJ);
        // The dialog is shown before the load begins so it covers both the first attempt and any
        // fallback attempt.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setLoadingText("正在拉取广告...")
                .show();
        if (mRandom <= mWeightGDT) {
            loadGDT(activity, onADRewardListener);
        } else {
            loadCSJ(activity, onADRewardListener);
        }
    }

    private static void loadGDT(Activity activity, OnADRewardListener onADRewardListener) {
        if (!gdtIsLoad) {
            gdtIsLoad = true;
            GDTRewardUtil.showAD(activity, onADRewardListener, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    // If CSJ was already tried, this is the second failure and no further load
                    // will start, so the dialog must be closed here; otherwise it stays open while
                    // CSJ loads.
                    if (csjIsLoad) {
                        loadingDialog.close();
                    }
                    // When csjIsLoad is already true this call does nothing, which ends the round.
                    loadCSJ(activity, onADRewardListener);

                }

                @Override
                public void onSuccess() {
                    loadingDialog.close();
                }
            });
        }
    }

    private static void loadCSJ(Activity activity, OnADRewardListener onADRewardListener) {
        if (!csjIsLoad) {
            csjIsLoad = true;
            CSJRewardUtil.showAD(activity, onADRewardListener, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>  msg " + msg);
                    // Same rule in the opposite direction: the dialog is closed only when GDT has
                    // also been tried, since loadGDT will then start nothing.
                    if (gdtIsLoad) {
                        loadingDialog.close();
                    }
                    loadGDT(activity, onADRewardListener);

                }

                @Override
                public void onSuccess() {
                    loadingDialog.close();
                }
            });
        }
    }

}
