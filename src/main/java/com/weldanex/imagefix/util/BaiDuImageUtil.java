/*
 * Uploads a local image to OSS storage, then sends its public URL to one of Baidu's
 * image-processing REST endpoints and returns the parsed result on the UI thread. dealImage starts
 * the upload. Its success callback builds the URL, appends a resize parameter when isShouldZoom
 * says so, picks an endpoint by fix type and calls getTokenThenImage. That method first fetches an
 * OAuth access token, then posts the form body with the token on a separate thread. Upload errors,
 * token request failures, non-200 token responses and exceptions while posting or parsing all end
 * in onDataBack(null).
 */
package com.weldanex.imagefix.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.weldanex.imagefix.bean.BaiduAIImageBean;
import com.weldanex.imagefix.bean.TokenBean;
import com.galtefen.basemoudle.oss.OSSManager;
import com.galtefen.basemoudle.util.LOG;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaiDuImageUtil {

    /**
     * @param imageFixType 修复类型
     * @param imagePath  本地图片路径
     * @param optionStr  风格等参数
     */
    public static void dealImage(FragmentActivity fragmentActivity,String mObjectKey,String imagePath, int imageFixType, String optionStr, OnDataBackListener onDataBackListener) {
        // mObjectKey is the storage key for the upload, but the public URL is built from the key
        // passed to onSuccess, not from mObjectKey.
        OSSManager.getInstance().upload(fragmentActivity, mObjectKey, imagePath, new OSSManager.OnUpLoadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess(String objectKey) {
                // The Baidu service gets a URL to fetch the image from storage, not the image
                // bytes.
                String imageUrl = getImagePath(objectKey);
                // The local file decides the zoom: a side over 2048 px adds the resize parameter.
                // For example, 3000x1500 is resized, while 2048x2048 is sent as is.
                if (isShouldZoom(imagePath)) {
                    imageUrl = getSuoFangImage(imageUrl);
                }
                String baiDuUrl = "";
                // Only the listed fix types pick an endpoint; other values, such as 6, 8 or 11,
                // keep baiDuUrl at its initial value.
                switch (imageFixType) {
                    case 0:
                        baiDuUrl = "https://aip.baidubce.com/rest/2.0/image-process/v1/colourize";
                        break;
                    case 1:
                        baiDuUrl = "https://aip.baidubce.com/rest/2.0/image-process/v1/dehaze";
                        break;
                    case 2:
                        baiDuUrl = "https://aip.baidubce.com/rest/2.0/image-process/v1/contrast_enhance";
                        break;
                    case 3:
                        baiDuUrl = "https://aip.baidubce.com/rest/2.0/image-process/v1/image_definition_enhance";
                        break;
                    case 4:
                        baiDuUrl = "https://aip.baidubce.com/rest/2.0/image-process/v1/style_trans";
                        break;
                    case 5:
                        baiDuUrl = "https://aip.baidubce.com/rest/2.0/image-process/v1/color_enhance";
                        break;
                    case 7:
                        // Type 7 is the only one served from the image-classify API group rather
                        // than image-process.
                        baiDuUrl = "https://aip.baidubce.com/rest/2.0/image-classify/v1/body_seg";
                        break;
                    case 9:
                        baiDuUrl = "https://aip.baidubce.com/rest/2.0/image-process/v1/stretch_restore";
                        break;
                    case 10:
                        baiDuUrl = "https://aip.baidubce.com/rest/2.0/image-process/v1/image_quality_enhance";
                        break;
                    case 12:
                        baiDuUrl = "https://aip.baidubce.com/rest/2.0/image-process/v1/inpainting";
                        break;
                }
                try {
                    String postStr;
                    // Only style transfer (type 4) sends optionStr, as an option field placed
                    // before url. For example, optionStr X gives option=X&url= followed by the
                    // image URL.
                    if (imageFixType == 4) {
                        postStr = "option=" + optionStr + "&" + "url=" + imageUrl;
                    } else {
                        postStr = "url=" + imageUrl;
                    }
                    // The token fetch and the post run off the calling thread, so this returns at
                    // once and the result arrives later through onDataBackListener.
                    getTokenThenImage(fragmentActivity, baiDuUrl, postStr, onDataBackListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // An upload failure reports the same null that later failures report, also on the
                // UI thread.
                fragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDataBackListener.onDataBack(null);
                    }
                });
            }
        });

    }

    /**
     * Works in two steps: a client-credentials token request, then the image post carrying that
     * token. Each outcome is delivered through runOnUiThread on the given Activity.
     */
    public static void getTokenThenImage(Activity fragmentActivity, String baiDuUrl, String postStr, OnDataBackListener onDataBackListener) {
        // This thread only builds and enqueues the request; enqueue runs the call on OkHttp's
        // dispatcher, so the thread ends right after.
        new Thread() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .url("https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_API_KEY&client_secret=YOUR_SECRET_KEY")
                        .get()
                        .build();
                // A new client is built for each call, so no connection pool or settings are
                // shared with other requests.
                OkHttpClient okHttpClient = new OkHttpClient();
                final Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        fragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onDataBackListener.onDataBack(null);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read once here; it is parsed only when the status is 200.
                        final String responseData = response.body().string();
                        LOG.e("getOkhttp2 " + response.code());
                        // Any status other than 200 ends with a null callback, as a failed
                        // request does.
                        switch (response.code()) {
                            case 200:
                                final TokenBean tokenBean = new Gson().fromJson(responseData, TokenBean.class);
                                // HttpUtil.post returns the response text directly rather than
                                // through a callback, so it gets its own thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Gson yields null for an empty token body. A null
                                            // tokenBean throws here and takes the catch path.
                                            final String result = HttpUtil.post(baiDuUrl, tokenBean.getAccess_token(), postStr);
                                            // Parsed here, inside the try, so a body that is no such
                                            // JSON gives a null callback.
                                            final BaiduAIImageBean baiduAIImageBean = new Gson().fromJson(result, BaiduAIImageBean.class);
                                            fragmentActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The bean's contents are not checked here. Whatever
                                                    // Gson produced is passed on, including null for an
                                                    // empty result body.
                                                    onDataBackListener.onDataBack(baiduAIImageBean);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            fragmentActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onDataBackListener.onDataBack(null);
                                                }
                                            });
                                        }
                                    }
                                }).start();
                                break;
                            default:
                                fragmentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onDataBackListener.onDataBack(null);
                                    }
                                });
                                break;
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Builds the URL by plain concatenation; the key is not encoded, so it must already be valid
     * in a URL.
     */
    public static String getImagePath(String objectKey) {
        return "https://imagefix.oss.example/" + objectKey;
    }

        /**
         * 判断是否需要缩放
         *
         * @param imagePath 本地图片路径
         */
        public static boolean isShouldZoom(String imagePath) {
            // With inJustDecodeBounds, only the header is read; no pixels are allocated and only
            // outWidth and outHeight are filled.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options); // 此时返回的bitmap为null
            /**
             *options.outHeight为原始图片的高
             */
            Log.e("Test", "Bitmap Height == " + options.outHeight);
            // A file that can't be decoded leaves both sizes at -1, which gives false.
            if (options.outHeight > 2048 || options.outWidth > 2048) {
                return true;
            }
            return false;
        }
        public static String getSuoFangImage(String imageUrl) {
            // Appends an OSS image-processing resize that limits the longer side to 2000 px. It
            // starts with ?, so the URL must carry no query yet, which holds for getImagePath
            // output.
            imageUrl += "?x-oss-process=image/resize,l_2000";
            return imageUrl;
        }


    /**
     * The listener receives null on failure and the parsed bean otherwise; every call in this
     * class happens on the UI thread.
     */
    public interface OnDataBackListener {
        void onDataBack(BaiduAIImageBean baiduAIImageBean);
    }



}
