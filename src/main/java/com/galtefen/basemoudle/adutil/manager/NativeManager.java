/*
 * Shows one native ad in the given container for a FragmentActivity, picking GDTNativeUtil or
 * CSJNativeUtil by stored weights and falling back to the other util on an error callback. showAD
 * resets the two static flags, and each load method sets its own flag before requesting. Because
 * of this, a source is asked at most once per round, and the fallback chain ends once both have
 * failed. The method returns early without loading when the permission flag is false or
 * Rom.isEmui() is true.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.adutil.csj.CSJNativeUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTNativeUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.Rom;
import com.galtefen.basemoudle.util.SPUtil;

/**
 * 原生广告：按权重随机选择广点通或穿山甲，加载失败时切换到另一家
 *
 */

public class NativeManager {

    /**
     * Per-round guards shared by showAD and both error callbacks; true means that source was
     * already requested in this round.
     */
    private static boolean gdtIsLoad;
    private static boolean csjIsLoad;

    public static void showAD(FragmentActivity activity, ViewGroup mContainer) {
        if (!BaseSplashActivity.isApplyQuanXian) {
            return;
        }
        if (Rom.isEmui()) {
            return;
        }
        gdtIsLoad = false;
        csjIsLoad = false;
        int mWeightGDT = (int) SPUtil.get("SP_GDT_NATIVE", 1);
        int mWeightCSJ = (int) SPUtil.get("SP_CSJ_NATIVE", 1);
        // For example, with GDT weight 3 and CSJ weight 1 the total is 4, so only a value above 3
        // sends the request to CSJ.
        int mRandom = RandomUtil.getRandom(mWeightGDT + mWeightCSJ);
        if (mRandom <= mWeightGDT) {
            loadGDT(activity, mContainer);
        } else {
            loadCSJ(activity, mContainer);
        }
    }

    private static void loadGDT(FragmentActivity activity, ViewGroup mContainer) {
        if (!gdtIsLoad) {
            gdtIsLoad = true;
            GDTNativeUtil.showAD(activity, mContainer, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>> 广点通原生 " + msg);
                    loadCSJ(activity, mContainer);
                }
            });
        }
    }

    private static void loadCSJ(FragmentActivity activity, ViewGroup mContainer) {
        if (!csjIsLoad) {
            // Logged only when CSJ is actually requested, before its flag is set; a repeat call
            // within the same round logs nothing.
            LOG.e(">>>>>>>>>>>>>>>>>>>>> 穿山甲原生 aaa ");
            csjIsLoad = true;
            CSJNativeUtil.showAD(activity, mContainer, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>> 穿山甲原生 bbb " + msg);
                    // This call returns without loading if GDT was the first choice, which ends
                    // the round after both failures.
                    loadGDT(activity, mContainer);
                }
            });
        }
    }
}
