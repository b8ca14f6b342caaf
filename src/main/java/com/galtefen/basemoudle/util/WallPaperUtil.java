/*
 * Offers an image file, through a chooser, to apps that accept ACTION_ATTACH_DATA, such as
 * wallpaper setters. setLockWallPaper wraps the file in a FileProvider content URI, gets the
 * intent from createSetAsIntent, grants read access to the URI and starts the chooser.
 */
package com.galtefen.basemoudle.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class WallPaperUtil {

    /**
     * 设置锁屏壁纸
     */
    public static void setLockWallPaper(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = createSetAsIntent(uri, null);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 授予读取 uri 的权限
        context.startActivity(Intent.createChooser(intent, "设置壁纸"));
    }

    /**
     * 设置主屏幕\锁屏的壁纸
     */
    private static Intent createSetAsIntent(Uri uri, String type) {
        // A FileProvider URI has the content scheme, so for setLockWallPaper the type stays null;
        // only file URIs derive a type.
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            // 根据后缀名 获取到type
            int dotPos = uri.getPath().lastIndexOf('.');
            if (dotPos != -1) {
                // E.g. a.JPG gives ext jpg, type image/jpeg.
                String ext = uri.getPath().substring(dotPos + 1).toLowerCase();
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
        }
        // 隐式启动意图过滤器
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, type);
        intent.putExtra("mimeType", type);
        return intent;
    }
}
