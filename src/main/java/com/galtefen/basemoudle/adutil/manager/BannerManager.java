/*
 * Shows one banner ad in the given container, picking GDTBannerUtil or CSJBannerUtil at random by
 * two stored weights and falling back to the other util when the first reports an error. The two
 * static flags are cleared at the start of each showAD round and set just before a util is asked
 * to load. Because of this, each util is requested at most once per round: a failure of the first
 * starts the second, and a failure of the second finds the first flag already set and stops.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.csj.CSJBannerUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTBannerUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;

/**
 * banner广告：按权重随机选择广点通或穿山甲，加载失败时切换到另一家
 *
 */
public class BannerManager {
    /**
     * Set just before the GDT request is issued and cleared only by showAD; read by the CSJ error
     * callback so the chain cannot loop back into GDT.
     */
    private static boolean gdtIsLoad;
    private static boolean csjIsLoad;

    public static void showAD(Activity activity, ViewGroup mBannerContainer) {
        // While BaseSplashActivity.isApplyQuanXian is false nothing loads, and the flags keep the
        // values from the previous round.
        if (!BaseSplashActivity.isApplyQuanXian) {
            return;
        }
        gdtIsLoad = false;
        csjIsLoad = false;
        int mWeightGDT = (int) SPUtil.get("SP_GDT_BANNER", 1);
        int mWeightCSJ = (int) SPUtil.get("SP_CSJ_BANNER", 1);
        int mRandom = RandomUtil.getRandom(mWeightGDT + mWeightCSJ);
        // Both weights come back as 1 when read with 1 as the value paired with the key, giving a
        // total of 2. A random value at or below the GDT weight picks GDT and anything above it
        // picks CSJ, so raising one weight widens its share.
        if (mRandom <= mWeightGDT) {
            loadGDT(activity, mBannerContainer);
        } else {
            loadCSJ(activity, mBannerContainer);
        }
    }

    private static void loadGDT(Activity activity, ViewGroup mBannerContainer) {
        if (!gdtIsLoad) {
            gdtIsLoad = true;
            GDTBannerUtil.showBanner(activity, mBannerContainer, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>> 广点通banner " + msg);
                    // CSJ is tried only if this round has not already requested it.
                    loadCSJ(activity, mBannerContainer);
                }
            });
        }
    }

    private static void loadCSJ(Activity activity, ViewGroup mBannerContainer) {
        if (!csjIsLoad) {
            csjIsLoad = true;
            CSJBannerUtil.showBanner(activity, mBannerContainer, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>> 穿山甲banner " + msg);
                    loadGDT(activity, mBannerContainer);
                }
            });
        }
    }

}
