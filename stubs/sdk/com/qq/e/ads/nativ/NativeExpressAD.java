// Stand-in for the Tencent GDT (广点通) ad SDK (not served by any registry): a native express ad loader. Nothing is fetched: loadAD
// reports the asked number of ads loaded on the main looper, each a plain NativeExpressADView.
package com.qq.e.ads.nativ;

import com.qq.e.comm.managers.GDTAdSdk;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    private Context context;
    private ADSize adSize;
    private String posId;
    private NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        if (!GDTAdSdk.isInitialized()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(2003, "SDK未初始化")));
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(context, listener));
                }
                listener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {

        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderSuccess(NativeExpressADView adView);
    }
}
