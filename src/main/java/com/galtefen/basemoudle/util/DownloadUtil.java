/*
 * Downloads a URL over HTTP into a folder under the app's external movies directory, then copies
 * the file into the device album as a video or an image. A lazily created singleton holds one
 * OkHttpClient for all downloads. download enqueues the request, so the transfer and every
 * listener callback run on an OkHttp background thread, not on the caller's. The listener receives
 * onDownloading while bytes arrive and ends with onDownloadSuccess or onDownloadFailed.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    /**
     * Each download call rewrites PATH, and that call's response callback reads it back, so it
     * holds the folder of the most recent call.
     */
    public static String PATH = "";
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    /**
     * Creates the instance on first use and returns that same instance afterward.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url             下载连接
     * @param downloadListener 下载监听
     */
    public void download(final Context context, final int type,final String url, final OnDownloadListener downloadListener) {
        // Files go in a weldanex folder inside the app-specific movies directory, which an app can
        // write without a storage permission.
        PATH = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/weldanex";
        final Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue returns at once; the request runs later on OkHttp's own threads.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadListener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;

                byte[] buffer = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // An error status such as 404 is a failed download: its body is not the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    File file = new File(PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Each download gets a new file named by the current time in milliseconds,
                    // with no extension, so repeated downloads of the same URL land in separate
                    // files.
                    File filename = new File(file, System.currentTimeMillis() + "");
                    fos = new FileOutputStream(filename);
                    long sum = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        sum += len;
                        // With total 1000 and sum 250 it reports 25. contentLength is -1 when
                        // the size is unknown, and then no progress is reported.
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (total > 0) {
                            downloadListener.onDownloading(progress);
                        }
                    }
                    // Flushed before the album copy so that the saved file holds every byte
                    // written.
                    fos.flush();
                    // A type of 0 saves the file as a video; any other value saves it as an image.
                    if(type == 0){
                        //保存到相册
                        SaveUtils.saveVideoToAlbum(context,filename.getAbsolutePath());
                    }else{
                        //保存到相册
                        SaveUtils.saveImgFileToAlbum(context,filename.getAbsolutePath());
                    }
                    downloadListener.onDownloadSuccess();
                } catch (Exception e) {
                    LOG.exception(e);
                    downloadListener.onDownloadFailed();
                } finally {
                    // Each stream is closed in its own try, so an error while closing one still
                    // lets the other close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Callbacks arrive on an OkHttp worker thread, so an implementation must switch to the main
     * thread before it touches views.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
