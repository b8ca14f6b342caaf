// Stand-in for the Tencent GDT (广点通) ad SDK (not served by any registry): a splash ad. Nothing is fetched: fetchAdOnly reports it
// loaded, showAd (once it is loaded; before that it shows nothing) puts a plain grey "广告" view
// into the container, reports it presented and shown, and on the next turn of the main looper
// reports it dismissed.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.managers.GDTAdSdk;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {

    /**
     * How long a fetched ad stays valid, counted on SystemClock.elapsedRealtime like the SDK's
     * expireTimestamp.
     */
    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private Context context;
    private String posId;
    private SplashADListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        if (!GDTAdSdk.isInitialized()) {
            handler.post(() -> listener.onNoAD(new AdError(2003, "SDK未初始化")));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MILLIS);
            }
        });
    }

    public void showAd(final ViewGroup container) {
        if (!GDTAdSdk.isInitialized() || !loaded) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(context);
                view.setText("广告");
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.LTGRAY);
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                listener.onADExposure();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                });
            }
        });
    }

    /**
     * The stand-in takes part in no bidding, so it has no eCPM level.
     */
    public String getECPMLevel() {
        return null;
    }
}
