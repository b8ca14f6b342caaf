/*
 * Converts dp to pixels; 10dp at density 2.75 gives (int)(27.5 + 0.5) = 28.
 */
package com.galtefen.basemoudle.util;

import com.galtefen.basemoudle.BaseApplication;

public class DensityUtil {

    /**
     * dp 转 px, 按应用的屏幕密度换算并四舍五入
     */
    public static int dp2px(float dpValue) {
        float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
