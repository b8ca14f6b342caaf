/*
 * Shows one banner ad across the full screen width inside a caller-supplied container. Each
 * showBanner call empties the container, destroys the previous banner kept in the static field,
 * builds a new one, and adds it with screen-width layout params before starting its load. A load
 * with no ad is reported to the OnADLoadListener, and every other banner event is ignored.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GDTBannerUtil {


    /**
     * One banner at a time for this class; each new request destroys the old one before replacing
     * it.
     */
    private static UnifiedBannerView bv;

    /**
     * 在容器中加载并展示横幅广告
     *
     * @param activity
     * @param mBannerContainer 广告容器
     */
    public static void showBanner(Activity activity, ViewGroup mBannerContainer, OnADLoadListener loadFaildListener) {
        // loadAD starts only after getBanner has already put the view into the container.
        getBanner(activity, mBannerContainer, loadFaildListener).loadAD();
    }


    private static UnifiedBannerView getBanner(Activity activity, ViewGroup mBannerContainer, OnADLoadListener loadFaildListener) {
        // 这里的Banner宽高比是 6.4:1, 代码中Banner宽度取了屏幕宽度，高度是根据6.4:1的比例计算而得；
        mBannerContainer.removeAllViews();
        if (bv != null) {
            bv.destroy();
        }
        bv = new UnifiedBannerView(activity, "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + error.getErrorCode() + "：" + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
        }); // 传入Activity
        mBannerContainer.addView(bv, getUnifiedBannerLayoutParams(activity));
        return bv;
    }


    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Height is the screen width divided by 6.4 and rounded: a screen 1080 px wide gives 1080
        // / 6.4 = 168.75, so 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
    }
}
