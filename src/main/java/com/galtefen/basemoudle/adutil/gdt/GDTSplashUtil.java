/*
 * Fetches a splash ad, shows it in the given container once it has loaded, and then opens the
 * target activity. fetchSplashAD makes the container visible, stores the new SplashAD in a static
 * field and starts the fetch. onADLoaded then shows it in the container, and onADDismissed hands
 * over to next. As in the CSJ helper, next only navigates when the static canJump flag is already
 * set, so a dismissal while paused waits for onResume. A missing ad is only reported to the
 * OnADLoadListener.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplashUtil {


    private static int minSplashTimeWhenNoAD = 2000;
    /**
     * Set to the wall-clock time at which each fetch starts.
     */
    private static long fetchSplashADTime = 0;


    private static String SKIP_TEXT = "点击跳过 %d";
    private static boolean canJump = false;
    /**
     * The load callback reads this field rather than a local, so it acts on whichever ad was
     * stored last.
     */
    private static SplashAD splashAD;


    public static void showAD(FragmentActivity activity, ViewGroup mSplashContainer, Class<Activity> cls, OnADLoadListener loadFaildListener) {
        fetchSplashAD(activity, mSplashContainer, cls, loadFaildListener);
    }

    public static void fetchSplashAD(Activity activity, ViewGroup container, Class<Activity> cls, OnADLoadListener loadFaildListener) {
        container.setVisibility(View.VISIBLE);
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        next(activity, cls);
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + error.getErrorCode() + "：" + error.getErrorMsg());
                    }

                    @Override
                    public void onADPresent() {

                    }

                    @Override
                    public void onADClicked() {

                    }

                    @Override
                    public void onADTick(long l) {

                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADLoaded(long l) {
                        // The expire timestamp passed in by the SDK is only logged here.
                        Log.i("AD_DEMO", "SplashADFetch expireTimestamp: " + l + ", eCPMLevel = " + splashAD.getECPMLevel());
                        splashAD.showAd(container);// 展示广告
                    }
                }, 0);
        container.setVisibility(View.VISIBLE);
        // Only the fetch starts here; the ad is shown into the container made visible above once
        // onADLoaded reports it loaded.
        splashAD.fetchAdOnly();// 拉取广告
    }

    /**
     * 跳转到目标页面；canJump 为 false 时只把它置为 true，不跳转。
     */
    public static void next(Activity activity, Class<Activity> cls) {
        if (canJump) {
            // The stored ad is dropped before leaving, so the static field no longer refers to
            // this activity's ad.
            splashAD = null;
            activity.startActivity(new Intent(activity, cls));
            activity.finish();
        } else {
            canJump = true;
        }
    }

    public static void onPause() {
        canJump = false;
    }

    public static void onResume(Activity activity, Class<Activity> cls) {
        // A dismissal that arrived while paused has already set the flag, so resuming completes
        // the jump; otherwise the flag is only set, and the next dismissal navigates at once.
        if (canJump) {
            next(activity, cls);
        }
        canJump = true;
    }


}
