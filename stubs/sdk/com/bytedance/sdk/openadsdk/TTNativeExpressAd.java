// Stand-in for the Pangle (穿山甲) ad SDK (not served by any registry): a loaded express (template) feed ad. Its view is a plain
// grey "广告"; render reports success on the main looper with that view and the slot's size in dp.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {

    private AdSlot adSlot;
    private TextView expressAdView;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        expressAdView = new TextView(context);
        expressAdView.setText("广告");
        expressAdView.setGravity(Gravity.CENTER);
        expressAdView.setBackgroundColor(Color.LTGRAY);
        expressAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        expressAdView.setPadding(padding, padding, padding, padding);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(expressAdView, adSlot.expressViewWidth, adSlot.expressViewHeight);
                }
            }
        });
    }

    public interface ExpressAdInteractionListener {

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
