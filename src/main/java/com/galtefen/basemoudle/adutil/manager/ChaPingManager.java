/*
 * Shows one interstitial ad for the activity, choosing GDTChaPingUtil or CSJChaPingUtil by weight
 * and switching to the other util on an error callback. Static flags reset in showAD limit each
 * util to one request per round, so a double failure ends after two attempts. The weights are read
 * from the same SP_GDT_SPLASH and SP_CSJ_SPLASH keys that SplashManager uses.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;

import com.galtefen.basemoudle.adutil.csj.CSJChaPingUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTChaPingUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.Rom;
import com.galtefen.basemoudle.util.SPUtil;

/**
 * 插屏广告：按权重随机选择广点通或穿山甲，加载失败时切换到另一家
 *
 */

public class ChaPingManager {

    private static boolean gdtIsLoad;
    private static boolean csjIsLoad;

    public static void showAD(Activity activity) {
        if (!BaseSplashActivity.isApplyQuanXian) {
            return;
        }
        // The ad is skipped entirely when Rom.isEmui() is true, in addition to the permission-flag
        // check above.
        if (Rom.isEmui()) {
            return;
        }
        // The flags must be cleared before choosing, or a util that was tried in an earlier round
        // could never be requested again.
        gdtIsLoad = false;
        csjIsLoad = false;
        int mWeightGDT = (int) SPUtil.get("SP_GDT_SPLASH", 1);
        int mWeightCSJ = (int) SPUtil.get("SP_CSJ_SPLASH", 1);
        int mRandom = RandomUtil.getRandom(mWeightGDT + mWeightCSJ);
        // The random value is drawn over the summed weights; values up to the GDT weight go to GDT
        // and the rest go to CSJ.
        if (mRandom <= mWeightGDT) {
            loadGDT(activity);
        } else {
            loadCSJ(activity);
        }
    }

    private static void loadGDT(Activity activity) {
        if (!gdtIsLoad) {
            gdtIsLoad = true;
            GDTChaPingUtil.showAD(activity, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>> 广点通插屏 " + msg);
                    loadCSJ(activity);
                }
            });
        }
    }

    private static void loadCSJ(Activity activity) {
        if (!csjIsLoad) {
            csjIsLoad = true;
            CSJChaPingUtil.showAD(activity, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>> 穿山甲插屏 " + msg);
                    loadGDT(activity);
                }
            });
        }
    }
}
