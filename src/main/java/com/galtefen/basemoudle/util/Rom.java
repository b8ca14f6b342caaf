/*
 * Identifies the phone's Android skin by probing vendor system properties in a fixed order through
 * reflection, falling back to the display string and then the manufacturer name. Every is* check
 * calls getName afresh, so each one repeats up to four property reads; nothing is cached.
 */
package com.galtefen.basemoudle.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the phone's ROM from its system properties. An unknown ROM
 * is named by Build.MANUFACTURER ("" when that is missing) and all the is* checks are false.
 */
public class Rom {
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_VIVO = "VIVO";

    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";

    public static boolean isEmui() {
        return ROM_EMUI.equals(getName());
    }

    public static boolean isMiui() {
        return ROM_MIUI.equals(getName());
    }

    public static boolean isVivo() {
        return ROM_VIVO.equals(getName());
    }

    public static boolean isOppo() {
        return ROM_OPPO.equals(getName());
    }

    public static boolean isFlyme() {
        return ROM_FLYME.equals(getName());
    }

    /**
     * Order matters: the first non-empty property wins, so a build carrying both the MIUI and EMUI
     * keys is reported as MIUI.
     */
    public static String getName() {
        if (!TextUtils.isEmpty(getProp(KEY_VERSION_MIUI))) {
            return ROM_MIUI;
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_EMUI))) {
            return ROM_EMUI;
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_OPPO))) {
            return ROM_OPPO;
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_VIVO))) {
            return ROM_VIVO;
        } else if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains(ROM_FLYME)) {
            return ROM_FLYME;
        }
        // When nothing matches, the manufacturer string is returned as it is, so the result need
        // not be one of the ROM_ constants.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * Reads a system property through android.os.SystemProperties; "" when it cannot be read.
     */
    private static String getProp(String key) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; any
            // failure, such as a missing class or method, gives "" and is treated as the key being
            // absent.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // Passing "" as the default makes a missing key read as empty too.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
