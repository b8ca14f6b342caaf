/*
 * Small view helpers that read screen size, strings and resources from the application instance,
 * so they work without an activity; screen sizes are the application's display metrics in pixels.
 */
package com.galtefen.basemoudle.util;

import android.view.View;

import com.galtefen.basemoudle.BaseApplication;

public class UiUtil {

    public static int getScreenWidth() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    /**
     * true shows the view, false hides it with GONE.
     */
    public static void setVisible(View view, boolean visible) {
        // GONE, not INVISIBLE, so a hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }
}
