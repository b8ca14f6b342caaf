// Stand-in for the Tencent GDT (广点通) ad SDK (not served by any registry): a rewarded video. Nothing is fetched or played: loadAD
// reports it loaded and cached; showAD reports it shown, exposed, rewarded, completed and closed,
// in that order, on the main looper. A loaded ad stays valid until it is shown.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.managers.GDTAdSdk;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class RewardVideoAD {

    private String posId;
    private RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    private Handler handler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (!GDTAdSdk.isInitialized()) {
            handler.post(() -> listener.onError(new AdError(2003, "SDK未初始化")));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                shown = false;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded;
    }

    public void showAD() {
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward(new HashMap<String, Object>());
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }
}
