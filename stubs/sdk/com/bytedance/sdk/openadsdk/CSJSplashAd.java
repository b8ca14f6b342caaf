// Stand-in for the Pangle (穿山甲) ad SDK (not served by any registry): a loaded splash ad. Its view is a plain grey "广告"; once the
// app has set its listener, the ad reports shown and then closed (the countdown ran out).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CSJSplashAd {

    /**
     * closeType passed to onSplashAdClose when the countdown ran out.
     */
    private static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;

    private TextView splashView;
    private SplashAdListener splashAdListener;
    private TTAppDownloadListener downloadListener;

    CSJSplashAd(Context context) {
        splashView = new TextView(context);
        splashView.setText("广告");
        splashView.setGravity(Gravity.CENTER);
        splashView.setBackgroundColor(Color.LTGRAY);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashAdListener = listener;
    }

    /**
     * The plain view is a landing-page ad (3), never a download ad (4).
     */
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Called by TTAdNative after onSplashLoadSuccess: shown on the next turn of the main looper,
     * closed on the one after.
     */
    void present() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (splashAdListener != null) {
                    splashAdListener.onSplashAdShow(CSJSplashAd.this);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (splashAdListener != null) {
                            splashAdListener.onSplashAdClose(CSJSplashAd.this, CLOSE_TYPE_COUNT_DOWN_OVER);
                        }
                    }
                });
            }
        });
    }

    public interface SplashAdListener {

        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
