/*
 * Downloads a URL with a blocking OkHttp call and streams the body into a new file in the app
 * cache directory. It returns that file, or null for a non-2xx status or any exception.
 */
package com.weldanex.imagefix.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageCacheUtils {

    /**
     * 把处理结果的地址下载到应用缓存目录，返回该文件；任何失败都返回 null。
     * 会发起网络请求，必须在子线程调用。
     */
    public static File getCacheFileTo4x(Context context, String url) {
        // try-with-resources closes the response on every return path, including the early null.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            // 保留地址里的文件名(含后缀)，前面加时间戳，每次结果一个文件
            File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + Uri.parse(url).getLastPathSegment());
            InputStream inputStream = response.body().byteStream();
            try (OutputStream outputStream = new FileOutputStream(file)) {
                // Copies in 8 KB chunks, so a large image never has to fit in memory at once.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
