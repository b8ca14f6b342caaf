/*
 * Loads one template feed ad from the bytedance SDK at the screen's width, renders it, and only
 * after a successful render swaps the view into the given container. Load failures and render
 * failures both reach onError in the same text format. onSuccess fires once the view has been
 * attached.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.util.UiUtil;

import java.util.List;

/**
 * 穿山甲原生（模板信息流）广告，渲染成功后放进容器
 */
public class CSJNativeUtil {

    public static void showAD(FragmentActivity activity, ViewGroup mContainer, OnADLoadListener loadFaildListener) {

        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        // 模板广告的宽高单位是 dp：宽为屏幕宽度，高传 0 表示自适应
        float widthDp = UiUtil.getScreenWidth() / activity.getResources().getDisplayMetrics().density;
        // For example, a 1080-pixel screen at density 3.0 gives 1080 / 3.0 = 360 dp as the
        // accepted width.
        mTTAdNative.loadNativeExpressAd(new AdSlot.Builder().setCodeId("YOUR_CSJ_NATIVE_CODE_ID").setExpressViewAcceptedSize(widthDp, 0).build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + code + "：" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list ends here, and neither onError nor onSuccess is called.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad in the list is used; any others are ignored.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + code + "：" + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view is attached only while the activity is still alive.
                        if (!activity.isFinishing()) {
                            // Clearing the container first means it holds one ad at a time, so
                            // calling showAD again replaces the earlier ad.
                            mContainer.removeAllViews();
                            mContainer.addView(view);
                            loadFaildListener.onSuccess();
                        }
                    }
                });
                // Rendering starts only after the interaction listener is set, so its render
                // outcome reaches the callbacks above.
                ad.render();
            }
        });
    }
}
