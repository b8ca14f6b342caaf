/*
 * Two clipboard helpers. One writes plain text through the caller's context; the other reads the
 * first clip item back through the application instance, so reading needs no context argument.
 */
package com.weldanex.imagefix.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.galtefen.basemoudle.BaseApplication;

public class ClipboardUtil {

    /**
     * 复制文字到剪切板
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is fixed and the new clip replaces whatever was there before.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 读取剪切板的第一条文字，剪切板为空时返回 ""。
     */
    public static String getText() {
        ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a URI or intent item into text, so non-text clips still yield a
        // string.
        CharSequence text = clipData.getItemAt(0).coerceToText(BaseApplication.getInstance());
        return text == null ? "" : text.toString();
    }
}
