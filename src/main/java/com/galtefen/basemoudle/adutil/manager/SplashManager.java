/*
 * Runs the splash-screen ad for a FragmentActivity, choosing GDTSplashUtil or CSJSplashUtil by
 * stored weights and switching to the other util on an error. When both have failed, it hands off
 * to the failing util's next method with the target activity class. If the permission flag is
 * false, it skips ads and starts toActivity directly, then finishes the current activity. Static
 * flags reset in showAD record which utils were requested in this round. Each error callback
 * checks these flags to decide between a fallback load and moving on.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.adutil.csj.CSJSplashUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTSplashUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.SPUtil;

/**
 * 开屏广告：按权重随机选择广点通或穿山甲，加载失败时切换到另一家，两家都失败则跳转
 *
 */

public class SplashManager {

    private static boolean gdtIsLoad;
    private static boolean csjIsLoad;

    public static void showAD(FragmentActivity activity, ViewGroup mSplashContainer, Class<Activity> toActivity) {
        // A destroyed activity can no longer start the next screen or host the ad, so the call
        // ends without navigating.
        if (activity.isDestroyed()) {
            return;
        }
        // Without the permission flag no ad is attempted and the splash activity is replaced by
        // toActivity at once.
        if (!BaseSplashActivity.isApplyQuanXian) {
            activity.startActivity(new Intent(activity, toActivity));
            activity.finish();
            return;
        }
        gdtIsLoad = false;
        csjIsLoad = false;
        int mWeightGDT = (int) SPUtil.get("SP_GDT_SPLASH", 1);
        int mWeightCSJ = (int) SPUtil.get("SP_CSJ_SPLASH", 1);
        int mRandom = RandomUtil.getRandom(mWeightGDT + mWeightCSJ);
        if (mRandom <= mWeightGDT) {
            loadGDT(activity, mSplashContainer, toActivity);
        } else {
            loadCSJ(activity, mSplashContainer, toActivity);
        }
    }

    private static void loadGDT(FragmentActivity activity, ViewGroup mSplashContainer, Class<Activity> toActivity) {
        if (!gdtIsLoad) {
            gdtIsLoad = true;
            GDTSplashUtil.showAD(activity, mSplashContainer, toActivity, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    // gdtIsLoad is always true inside this callback, so the branch depends on
                    // whether CSJ was already requested. If it was, both sources have failed and
                    // navigation moves on; if not, CSJ gets its turn.
                    if (gdtIsLoad && csjIsLoad) {
                        GDTSplashUtil.next(activity, toActivity);
                    } else {
                        loadCSJ(activity, mSplashContainer, toActivity);
                    }
                }
            });
        }
    }

    private static void loadCSJ(FragmentActivity activity, ViewGroup mSplashContainer, Class<Activity> toActivity) {
        if (!csjIsLoad) {
            csjIsLoad = true;
            CSJSplashUtil.showAD(activity, mSplashContainer, toActivity, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    // Mirror of the GDT callback: with GDT already tried, CSJSplashUtil.next moves
                    // to toActivity instead of retrying.
                    if (gdtIsLoad && csjIsLoad) {
                        CSJSplashUtil.next(activity, toActivity);
                    } else {
                        loadGDT(activity, mSplashContainer, toActivity);
                    }
                }
            });
        }
    }

}
