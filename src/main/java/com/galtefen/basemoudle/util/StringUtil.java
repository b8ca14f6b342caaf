package com.galtefen.basemoudle.util;

import android.text.TextUtils;

public class StringUtil {

    /**
     * false for null and for ""
     */
    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
