/*
 * Loads one native express ad from the GDT SDK, sized to fill the container's width. The container
 * and the caller's listener are handed to MyNativeExpressADListener, which receives the load
 * result. Video ads are set to autoplay muted.
 */
package com.galtefen.basemoudle.gdt;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

public class UtilAd {

    /**
     * The ad is not returned here; its result goes to MyNativeExpressADListener. Only
     * NumberFormatException is caught, so any other exception thrown while building or loading the
     * ad reaches the caller.
     */
    public static void showCustomAd(ViewGroup container,Activity mActivity,OnADLoadListener listener) {
        try {
            // The ad fills the container's width and its height follows the content.
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            String posId = "YOUR_GDT_POS_ID";
            NativeExpressAD mADManager = new NativeExpressAD(mActivity, adSize, posId,
                    new MyNativeExpressADListener(container,listener));
            mADManager.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0) // WIFI
                    .setAutoPlayMuted(true)
                    .build());
            // Requests a single ad.
            mADManager.loadAD(1);
        } catch (NumberFormatException e) {
            Log.w("ContentValues", "ad size invalid.");
            Toast.makeText(mActivity, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
        }
    }
}
