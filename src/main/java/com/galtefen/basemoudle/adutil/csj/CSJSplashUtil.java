/*
 * Loads a full-screen splash ad through the ad SDK, places its view in the given container, and
 * then opens the target activity. The load callback either attaches the splash view or gives up on
 * it at once. Closing the ad, or having no view to show, goes through next, which only navigates
 * when the static canJump flag is already set. When the host forwards its onPause and onResume
 * here, a jump requested while the activity is in the background waits until it returns. Load and
 * render failures reach the OnADLoadListener as one code-and-message string.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.util.UiUtil;

public class CSJSplashUtil {
    private static String TAG = "CSJSplashUtil";

    private static String SKIP_TEXT = "点击跳过 %d";
    /**
     * Static, so every splash shown through this class shares it, and nothing resets it after a
     * jump; next, onPause and onResume are its only writers.
     */
    private static boolean canJump = false;
    /**
     * Passed as the timeout argument of loadSplashAd.
     */
    private static int AD_TIME_OUT = 5;


    /**
     * Always requests the fixed code id below.
     */
    public static void showAD(FragmentActivity activity, ViewGroup mSplashContainer, Class<Activity> cls, OnADLoadListener loadFaildListener) {
        showAD(activity, "YOUR_CSJ_SPLASH_CODE_ID", mSplashContainer, cls, loadFaildListener);
    }

    private static void showAD(Activity activity, String adPosition, ViewGroup mSplashContainer, Class<Activity> cls, OnADLoadListener loadFaildListener) {


        // A new TTAdNative is made for each request, bound to this activity.
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        // Asks for an image sized to the whole screen, using UiUtil's width and height, with
        // AD_TIME_OUT as the load timeout.
        mTTAdNative.loadSplashAd(new AdSlot.Builder().setCodeId(adPosition).setImageAcceptedSize(UiUtil.getScreenWidth(), UiUtil.getScreenHeight()).build(), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                Log.e(TAG, "开屏广告请求成功");
                // A null ad returns here without attaching anything, calling next or reporting an
                // error.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only when there is a view and a container and the activity
                // is not finishing; otherwise the splash is dropped and next is tried straight
                // away.
                if (view != null && mSplashContainer != null && !activity.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中

                    mSplashContainer.addView(view);


                } else {
                    mSplashContainer.removeAllViews();

                    // With canJump false this only sets the flag, so the jump waits for a later
                    // next or onResume call.
                    next(activity, cls);
                }


                //设置SplashView的交互监听器
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {

                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {

                    }

                    // Handles every close the same way, since closeType is not read; the container
                    // is cleared before handing over to next.
                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {

                        Log.d(TAG, "onAdSkip");
                        showToast(activity, "开屏广告跳过");

                        mSplashContainer.removeAllViews();
                        next(activity, cls);

                    }
                });
                // 4：下载类广告
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Kept per listener, so the repeated progress callbacks raise the
                        // downloading notice only once for this ad.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long l, long l1, String fileName, String appName) {
                            if (!hasShow) {
                                showToast(activity, "下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long l, long l1, String s, String s1) {
                            showToast(activity, "下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long l, long l1, String s, String s1) {
                            showToast(activity, "下载失败...");

                        }

                        @Override
                        public void onDownloadFinished(long l, String s, String s1) {
                            showToast(activity, "下载完成...");

                        }

                        @Override
                        public void onInstalled(String s, String s1) {
                            showToast(activity, "安装完成...");

                        }
                    });
                }

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Failure is passed on as one string; for example code 4000 with message "timeout"
                // gives "adLoad>>>>>onError>>>>>>4000：timeout". This path clears the container but
                // does not call next.
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + csjAdError.getCode() + "：" + csjAdError.getMsg());
                showToast(activity, csjAdError.getMsg());
                mSplashContainer.removeAllViews();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError csjAdError) {
                // Built exactly like the load-failure string, so the listener alone cannot tell a
                // render failure from a load failure.
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + csjAdError.getCode() + "：" + csjAdError.getMsg());

                showToast(activity, csjAdError.getMsg());
                mSplashContainer.removeAllViews();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {

            }


        }, AD_TIME_OUT);


    }

    private static void showToast(Context context, String msg) {
    }

    /**
     * 跳转到目标页面；canJump 为 false 时只把它置为 true，不跳转。
     */
    public static void next(Activity activity, Class<Activity> cls) {
        if (canJump) {
            activity.startActivity(new Intent(activity, cls));
            // Finishing the splash activity right after starting the target keeps it off the back
            // stack.
            activity.finish();
        } else {
            canJump = true;
        }
    }

    public static void onPause() {
        // With the flag cleared while paused, a close that arrives in the background only sets it
        // again instead of navigating.
        canJump = false;
    }

    public static void onResume(Activity activity, Class<Activity> cls) {
        // Trace: resumed (flag true), user taps the ad and leaves (onPause, false), ad closes
        // while away (next sets true), user returns (onResume sees true, next now starts cls). If
        // the flag was false here, it is only set, so a later close navigates at once.
        if (canJump) {
            next(activity, cls);
        }
        canJump = true;
    }
}
