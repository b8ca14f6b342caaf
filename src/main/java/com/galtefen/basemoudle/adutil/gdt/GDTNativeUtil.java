/*
 * Loads one Tencent GDT template ad at full width and automatic height, puts its view into the
 * container, then renders it. onSuccess fires when rendering succeeds, and onError fires when no
 * ad is returned.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通原生模板广告，放进容器后渲染
 */
public class GDTNativeUtil {

    public static void showAD(FragmentActivity activity, ViewGroup mContainer, OnADLoadListener loadFaildListener) {
        // 宽度撑满，高度自适应
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + error.getErrorCode() + "：" + error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty list returns here with no callback to the caller.
                if (list == null || list.size() == 0) {
                    return;
                }
                // 只展示第一条，替换容器里原有的广告
                NativeExpressADView adView = list.get(0);
                // The view is added before it is rendered, the reverse of the bytedance feed
                // helper; clearing the container means a second call replaces the first ad.
                mContainer.removeAllViews();
                mContainer.addView(adView);
                // Rendering is what leads to onRenderSuccess, which is where the caller gets
                // onSuccess.
                adView.render();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                loadFaildListener.onSuccess();
            }
        });
        // Asks for exactly one ad, which matches using only list.get(0) above.
        nativeExpressAD.loadAD(1);
    }
}
