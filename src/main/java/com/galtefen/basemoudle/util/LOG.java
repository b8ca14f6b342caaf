package com.galtefen.basemoudle.util;

import android.util.Log;

/**
 * All app logs go out under one tag.
 */
public class LOG {
    private static final String TAG = "imagefix";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Logs the throwable with its full stack trace.
     */
    public static void exception(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
