/*
 * Starts another installed app through its launcher intent, or shows a toast when the package has
 * none.
 */
package com.weldanex.imagefix.util;

import android.content.Context;
import android.content.Intent;

import com.galtefen.basemoudle.util.ToastUtil;

public class LaunchAppUtil {

    /**
     * 按包名打开另一个应用，未安装时提示。
     */
    public static void launchapp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtil.toast("该应用未安装");
            return;
        }
        // NEW_TASK is required because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
