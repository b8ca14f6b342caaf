// Stand-in for the Pangle (穿山甲) ad SDK (not served by any registry): the ad manager, which makes the loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
