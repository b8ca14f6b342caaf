package com.galtefen.basemoudle.util;

import android.content.Context;
import android.widget.Toast;

import com.galtefen.basemoudle.BaseApplication;

/**
 * Duration 0 and 1 are Toast.LENGTH_SHORT and LENGTH_LONG; gravity 17 is Gravity.CENTER, so these
 * toasts appear mid-screen.
 */
public class ToastUtil {
    public static void toastCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, 0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    /**
     * Uses the application context, so it can be called without an Activity.
     */
    public static void toastCenter(String msg) {
        Toast toast = Toast.makeText(BaseApplication.getInstance(), msg, 0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    public static void shortShow(Context context, String msg) {
        // Only this variant skips null or empty messages; the others show whatever is passed.
        if (StringUtil.isNotEmpty(msg)) {
            Toast.makeText(context, msg, 0).show();
        }
    }

    public static void toast(String msg) {
        Toast toast = Toast.makeText(BaseApplication.getInstance(), msg, 0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    public static void toastLong(String msg) {
        Toast toast = Toast.makeText(BaseApplication.getInstance(), msg, 1);
        toast.setGravity(17, 0, 0);
        toast.show();
    }
}
