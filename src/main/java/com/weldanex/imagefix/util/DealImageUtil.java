/*
 * Prepares a local image for one fix type, posts it as a file to a backend endpoint chosen by that
 * type, then reports a result string or an error. dealImage shows the loading dialog on the
 * caller's thread. A worker thread then decodes the image, JPEG-compresses it to a KB ceiling,
 * downsamples it and saves it as a PNG, and queues the upload on the client from OkhttpInfoUtil.
 * The response is parsed on the UI thread: types 7, 8, 11 and 13 use the Aliyun result shape, all
 * others the Baidu shape. Each outcome shown closes the dialog and calls either onOk or onError on
 * the listener.
 */
package com.weldanex.imagefix.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.weldanex.imagefix.bean.AliDealImageResultBean;
import com.weldanex.imagefix.bean.BaiduDealImageResultBean;
import com.galtefen.basemoudle.loginVip.OkhttpInfoUtil;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.MyUtil;
import com.google.gson.Gson;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DealImageUtil {

    /**
     * AlgoType and StyleTrans go to the request unchanged for every type. path must name a
     * decodable image, since the decoded Bitmap is compressed directly.
     */
    public static void dealImage(Activity activity, int imageFixType, String path,String AlgoType,String StyleTrans, LoadingDialog loadingDialog, DealImageListener listener) {
        // show() runs before the worker thread starts, so dealImage must be called on the UI
        // thread.
        loadingDialog.setLoadingText("正在优化图片").show();
        new Thread() {
            @Override
            public void run() {
                // Only the listed types assign imageFile and imageFixUrl; any other type keeps a
                // null file and the initial empty URL.
                File imageFile = null;
                String imageFixUrl = "";
                // Each case runs the same three steps with its own numbers: compressImage to a KB
                // ceiling, then ratioAndGenThumb with an upper and a lower side bound. For
                // example, type 0 on a 4000x3000 photo lowers quality until the JPEG is at most
                // 3072 KB, limits both sides to 800 and asks for inSampleSize (int)(4000/800) = 5.
                // The decoder rounds that down to 4, giving 1000x750.
                switch (imageFixType) {
                    case 0:
                        Bitmap bitmap = ImageFactory.getBitmap(path);
                        bitmap = ImageFactory.compressImage(bitmap, 3072);
                        imageFile = ImageFactory.ratioAndGenThumb(bitmap, 800, 64);
                        imageFixUrl = "https://api.imagefix.example/basic-api/btz.api.baidu.ai.colourize";
                        break;
                    case 1:
                        Bitmap bitmap1 = ImageFactory.getBitmap(path);
                        bitmap1 = ImageFactory.compressImage(bitmap1, 5120);
                        imageFile = ImageFactory.ratioAndGenThumb(bitmap1, 5000, 10);
                        imageFixUrl = "https://api.imagefix.example/basic-api/btz.api.baidu.ai.dehaze";
                        break;
                    case 2:
                        Bitmap contrastEnhance = ImageFactory.getBitmap(path);
                        contrastEnhance = ImageFactory.compressImage(contrastEnhance, 5120);
                        imageFile = ImageFactory.ratioAndGenThumb(contrastEnhance, 5000, 10);
                        imageFixUrl = "https://api.imagefix.example/basic-api/btz.api.baidu.ai.contrastEnhance";
                        break;
                    case 3:
                    // Types 3 and 12 share one preparation and one endpoint.
                    case 12:
                        Bitmap imageDefinitionEnhance = ImageFactory.getBitmap(path);
                        imageDefinitionEnhance = ImageFactory.compressImage(imageDefinitionEnhance, 5120);
                        imageFile = ImageFactory.ratioAndGenThumb(imageDefinitionEnhance, 5000, 10);
                        imageFixUrl = "https://api.imagefix.example/basic-api/btz.api.baidu.ai.imageDefinitionEnhance";
                        break;
                    case 4:
                        Bitmap styleTrans = ImageFactory.getBitmap(path);
                        styleTrans = ImageFactory.compressImage(styleTrans, 5120);
                        imageFile = ImageFactory.ratioAndGenThumb(styleTrans, 5000, 10);
                        imageFixUrl = "https://api.imagefix.example/basic-api/btz.api.baidu.ai.styleTrans";
                        break;
                    case 5:
                        Bitmap colorEnhance = ImageFactory.getBitmap(path);
                        colorEnhance = ImageFactory.compressImage(colorEnhance, 5120);
                        imageFile = ImageFactory.ratioAndGenThumb(colorEnhance, 5000, 10);
                        imageFixUrl = "https://api.imagefix.example/basic-api/btz.api.baidu.ai.colorEnhance";
                        break;
                    case 7: //分割人像
                        Bitmap bodySegBitmap = ImageFactory.getBitmap(path);
                        bodySegBitmap = ImageFactory.compressImage(bodySegBitmap, 3072);
                        imageFile = ImageFactory.ratioAndGenThumb(bodySegBitmap, 1280, 32);
                        // Here type 7 goes to an Aliyun endpoint, while BaiDuImageUtil sends type
                        // 7 to a Baidu one. The parsing below follows this file's choice.
                        imageFixUrl = "https://api.imagefix.example/basic-api/btz.api.aliyun.oss.segmentCommonImage";
                        break;
                    case 8: //人像动漫化
                        Bitmap humanAnimeBitmap = ImageFactory.getBitmap(path);
                        humanAnimeBitmap = ImageFactory.compressImage(humanAnimeBitmap, 3072);
                        imageFile = ImageFactory.ratioAndGenThumb(humanAnimeBitmap, 2000, 32);
                        imageFixUrl = "https://api.imagefix.example/basic-api/btz.api.aliyun.oss.generateHumanAnimeStyle";
                        break;
                    case 9:
                        Bitmap stretchRestore = ImageFactory.getBitmap(path);
                        stretchRestore = ImageFactory.compressImage(stretchRestore, 5120);
                        imageFile = ImageFactory.ratioAndGenThumb(stretchRestore, 5000, 10);
                        imageFixUrl = "https://api.imagefix.example/basic-api/btz.api.baidu.ai.stretchRestore";
                        break;
                    case 10:
                        Bitmap imageQualityEnhance = ImageFactory.getBitmap(path);
                        imageQualityEnhance = ImageFactory.compressImage(imageQualityEnhance, 3072);
                        // Both bounds are 2000, so ratioAndGenThumb always ends with limits of
                        // exactly 2000. For example, 1500x1200 is first raised to 2001, then
                        // capped to 2000, and it is not downsampled because 1500 is at most 2000.
                        imageFile = ImageFactory.ratioAndGenThumb(imageQualityEnhance, 2000, 2000);
                        imageFixUrl = "https://api.imagefix.example/basic-api/btz.api.baidu.ai.imageQualityEnhance";
                        break;
                    case 13: //人像素描风格
                        Bitmap generateHumanSketchStyle = ImageFactory.getBitmap(path);
                        // Sketch style allows the largest JPEG, 10240 KB, and the highest lower
                        // bound, 100.
                        generateHumanSketchStyle = ImageFactory.compressImage(generateHumanSketchStyle, 10240);
                        imageFile = ImageFactory.ratioAndGenThumb(generateHumanSketchStyle, 2000, 100);
                        imageFixUrl = "https://api.imagefix.example/basic-api/btz.api.aliyun.oss.generateHumanSketchStyle";
                        break;
                    case 11:
                        Bitmap faceBeauity = ImageFactory.getBitmap(path);
                        faceBeauity = ImageFactory.compressImage(faceBeauity, 4096);
                        imageFile = ImageFactory.ratioAndGenThumb(faceBeauity, 2000, 10);
                        imageFixUrl = "https://api.imagefix.example/basic-api/btz.api.aliyun.oss.faceBeauty";
                        break;
                }

                // The request is only enqueued, so the worker thread ends here and the callbacks
                // below run on OkHttp's threads.
                OkhttpInfoUtil.getOkHttpClient().newCall(OkhttpInfoUtil.postRequestFile(imageFixUrl, AlgoType,StyleTrans,imageFile)).
                        enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // The listener and the dialog are always touched on the UI thread,
                                // so failures are moved there too.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LOG.exception(e);
                                        listener.onError();
                                        loadingDialog.close();
                                    }
                                });

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read on the OkHttp thread; only parsing and
                                // callbacks move to the UI thread. A body that can't be read
                                // ends like a failed request.
                                String responseData;
                                try {
                                    responseData = response.body().string();
                                } catch (IOException e) {
                                    onFailure(call, e);
                                    return;
                                }
                                LOG.e(responseData);
                                Gson gson = new Gson();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any exception while parsing or walking the getter chain,
                                        // such as a missing nested data object, ends in onError
                                        // and a closed dialog rather than a crash.
                                        try {
                                            // This type list must match the Aliyun endpoints in
                                            // the switch above; adding an Aliyun-backed type means
                                            // updating both places.
                                            if (imageFixType == 7 || imageFixType == 8 || imageFixType == 11 || imageFixType == 13 ) {
                                                AliDealImageResultBean aliDealImageResultBean = gson.fromJson(responseData, AliDealImageResultBean.class);
                                                // updateNewUserInfo runs after every parsed
                                                // response, whether or not it reports success, and
                                                // before the listener is called.
                                                MyUtil.updateNewUserInfo(activity);
                                                if (aliDealImageResultBean.getIsSuccess()) {
                                                    // In the Aliyun result, the image URL sits two data
                                                    // levels deep.
                                                    listener.onOk(aliDealImageResultBean.getData().getData().getImageURL());
                                                } else {
                                                    listener.onError();
                                                }
                                                loadingDialog.close();
                                            } else {
                                                BaiduDealImageResultBean baiduDealImageResultBean = gson.fromJson(responseData, BaiduDealImageResultBean.class);
                                                MyUtil.updateNewUserInfo(activity);
                                                if (baiduDealImageResultBean.getIsSuccess()) {
                                                    // In the Baidu result, the data field itself is
                                                    // passed on as the result string.
                                                    listener.onOk(baiduDealImageResultBean.getData());
                                                } else {
                                                    listener.onError();
                                                }
                                                loadingDialog.close();
                                            }
                                        } catch (Exception e) {
                                            listener.onError();
                                            loadingDialog.close();
                                            LOG.exception(e);
                                        }
                                    }
                                });


                            }
                        });
            }
        }.start();
    }

    /**
     * onOk receives the string the service returned (getImageURL or data), and onError carries no
     * detail. The dialog is closed right after either call.
     */
    public interface DealImageListener {
        void onOk(String imagePath);

        void onError();
    }

}
