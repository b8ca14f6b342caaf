/*
 * Resolves a shared video link into a video URL and a cover image by trying three remote services
 * in turn. getFengMian and clearWarning differ only in their texts: each checks connectivity, asks
 * for confirmation, shows a loading dialog kept in a static field and starts a thread that calls
 * getOkhttp. Each stage posts the link as a form field. On a network error, an unreadable body or
 * an unusable answer it passes the same arguments to the next stage, ending with getOkhttp2. An
 * accepted answer becomes a CleanWaterDataBeanBeiYong and is delivered on the UI thread.
 */
package com.weldanex.imagefix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.weldanex.imagefix.bean.CleanWaterDataBean;
import com.weldanex.imagefix.bean.CleanWaterDataBeanBeiYong;
import com.weldanex.imagefix.bean.CleanWaterZhuBean;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.RxHttpLogger;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.ToastUtil;
import com.google.gson.Gson;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ShuiYinOkhttpUtil {

    /**
     * Endpoint of the second stage, getOkhttp1; it is public and not final, so any code can
     * reassign it before a call.
     */
    public static String getCleanShuiYinUrl = "https://api.huosz.com/jiexi";
    /**
     * Endpoint of the third and last stage, getOkhttp2.
     */
    public static String getCleanShuiYinUrlbeiYong = "https://admin.meiwzj.com/media";
    /**
     * Replaced by each confirmation and closed from the network callbacks; because it is static,
     * every request shares this one reference.
     */
    private static LoadingDialog loadingDialog;

    //获取封面
    public static void getFengMian(final FragmentActivity activity, final String url, final OnDataBackListener<CleanWaterDataBeanBeiYong> listener) {
        // Offline, only a centred toast is shown and the listener is never called.
        if (!isNetworkReachable(activity)) {
            ToastUtil.toastCenter(activity, "必须在联网状态下使用");
            return;
        }

        String msg = "是否要获取封面？";
        // Only confirm is handled, so no request starts until the user confirms.
        UtilDialog.showWarningDialog(activity,
                "取消",
                "确定",
                msg,
                new OnDialogOnclikListener() {
                    @Override
                    public void confirm() {

                        loadingDialog = new LoadingDialog(activity);
                        loadingDialog.setLoadingText("正在去获取封面...").show();

                        // getOkhttp only builds and enqueues the request, so this thread ends
                        // almost at once; the answers arrive later on OkHttp's callback threads.
                        Thread thread = new Thread() {
                            public void run() {

                                getOkhttp(activity, url, listener);


                            }
                        };
                        thread.start();
                    }
                });
    }

    //去除视频水印
    public static void clearWarning(final FragmentActivity activity, final String url, final OnDataBackListener<CleanWaterDataBeanBeiYong> listener) {
        if (!isNetworkReachable(activity)) {
            ToastUtil.toastCenter(activity, "请检查您的手机网络");
            return;
        }

        // Same flow as getFengMian; only the toast and dialog texts differ.
        String msg = "确定要去除视频水印吗？";
        UtilDialog.showWarningDialog(activity,
                "取消",
                "确定",
                msg,
                new OnDialogOnclikListener() {
                    @Override
                    public void confirm() {

                        loadingDialog = new LoadingDialog(activity);
                        loadingDialog.setLoadingText("正在消除水印...").show();
                        Thread thread = new Thread() {
                            public void run() {

                                getOkhttp(activity, url, listener);


                            }
                        };
                        thread.start();
                    }
                });
    }


    /**
     * Builds a new client on every call, with 60-second connect, write and read timeouts and a
     * BODY-level logging interceptor that logs full requests and responses through RxHttpLogger.
     * In this class only the first stage uses it; the later stages create default clients.
     */
    public static OkHttpClient getOkHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new RxHttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60,TimeUnit.SECONDS);
        builder.readTimeout(60,TimeUnit.SECONDS);
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient client = builder.build();
        return client;
    }


    private static void getOkhttp(final FragmentActivity activity, final String url, final OnDataBackListener<CleanWaterDataBeanBeiYong> listener) {
        // The token is read from shared preferences under SP_SHUIYIN_TOKEN, falling back to the
        // literal default, and is sent as a header rather than a form field.
        String Sp_shuiyin_token = (String) SPUtil.get("SP_SHUIYIN_TOKEN", "YOUR_ALAPI_TOKEN");
        OkHttpClient client = getOkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("url", url)
                .build();
        Request request = new Request.Builder()
                .addHeader("token", Sp_shuiyin_token)
                .url("https://v2.alapi.cn/api/video/url")
                .post(body)
                .build();
        // enqueue returns at once and one callback runs later on an OkHttp thread, which is why
        // every UI step below goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection error or timeout moves straight to the second stage, leaving the
                // dialog open for it.
                getOkhttp1(activity, url, listener);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();

                try{
                    // A body that can't be read falls back like a bad answer.
                    String responseData = response.body().string();
                    final CleanWaterZhuBean cleanWaterDataBean = gson.fromJson(responseData, CleanWaterZhuBean.class);
                    // 200 is this service's success code; any other code falls through to the
                    // second stage.
                    if (cleanWaterDataBean.getCode()==200){//请求成功

                        // The dialog is closed as soon as the code is 200, before the payload is
                        // checked.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {

                                loadingDialog.close();

                            }
                        });

                        // Type 2 ends with the unsupported-album toast: the listener is not called
                        // and no fallback is tried.
                        if (cleanWaterDataBean.getData() != null && cleanWaterDataBean.getData().getType()==2) {

                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    ToastUtil.toast("暂不支持提取图集，如需使用请联系客服！");
                                }
                            });

                        } else if (cleanWaterDataBean.getData() != null && cleanWaterDataBean.getData().getType()==1 &&TextUtils.isEmpty(StringUtil.getUrl(cleanWaterDataBean.getData().getVideo_url())) == false) {

                            // Type 1 is accepted when StringUtil.getUrl finds a link in video_url,
                            // yet the whole video_url string is passed on, not just that link. A
                            // null video_url makes getUrl throw, which lands in the catch and
                            // falls back.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {

                                    // The answer is copied into the last stage's bean type, video
                                    // URL into url and cover into img, so the listener sees one
                                    // shape whichever service answered.
                                    CleanWaterDataBeanBeiYong bean = new CleanWaterDataBeanBeiYong();
                                    CleanWaterDataBeanBeiYong.DataBean dataBean = new CleanWaterDataBeanBeiYong.DataBean();

                                    CleanWaterZhuBean.DataBean data = cleanWaterDataBean.getData();
                                    dataBean.setUrl(data.getVideo_url());
                                    dataBean.setImg(data.getCover_url());
                                    bean.setData(dataBean);
                                    listener.onDataBack(bean);

                                }
                            });

                        } else {
                            // Type 1 without a link, any other type, or missing data moves on to
                            // the second stage.
                            getOkhttp1(activity, url, listener);
                        }
                    }else {
                        getOkhttp1(activity, url, listener);
                    }


                }catch (Exception e){
                    // A JSON error, or a null bean whose getCode call then throws, also ends here.
                    getOkhttp1(activity, url, listener);
                }

            }
        });

    }

    /**
     * Second stage: posts its own key fields plus the link to getCleanShuiYinUrl through a default
     * client and reads the answer as CleanWaterDataBean.
     */
    private static void getOkhttp1(final FragmentActivity activity, final String url, final OnDataBackListener<CleanWaterDataBeanBeiYong> listener) {
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("appid", "YOUR_APP_ID")
                .add("appsecret", "YOUR_APP_SECRET")
                .add("url", url)
                .build();
        Request request = new Request.Builder()
                .url(getCleanShuiYinUrl)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure moves on to the last stage.
                getOkhttp2(activity, url, listener);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();

                try{
                    // A body that can't be read falls back like a bad answer.
                    String responseData = response.body().string();
                    final CleanWaterDataBean cleanWaterDataBean = gson.fromJson(responseData, CleanWaterDataBean.class);
                    // This service reports success as 100, not 200.
                    if (cleanWaterDataBean.getCode()==100){//请求成功

                        activity.runOnUiThread(new Runnable() {
                            public void run() {

                                loadingDialog.close();

                            }
                        });

                        // A non-empty pics list is treated as an album even if a video URL is
                        // present: toast only, no listener call, no fallback.
                        if (cleanWaterDataBean.getData() != null && cleanWaterDataBean.getData().getPics()!=null&&cleanWaterDataBean.getData().getPics().size()>0) {

                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    ToastUtil.toast("暂不支持提取图集，如需使用请联系客服！");
                                }
                            });

                        } else if (cleanWaterDataBean.getData() != null &&TextUtils.isEmpty(cleanWaterDataBean.getData().getVoideurl()) == false) {

                            // Here the video URL only has to be non-empty; no link is extracted
                            // from it.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {

                                    CleanWaterDataBeanBeiYong bean = new CleanWaterDataBeanBeiYong();
                                    CleanWaterDataBeanBeiYong.DataBean dataBean = new CleanWaterDataBeanBeiYong.DataBean();

                                    CleanWaterDataBean.DataBean data = cleanWaterDataBean.getData();
                                    // voideurl becomes url and photo becomes img.
                                    dataBean.setUrl(data.getVoideurl());
                                    dataBean.setImg(data.getPhoto());
                                    bean.setData(dataBean);
                                    listener.onDataBack(bean);

                                }
                            });

                        } else {
                            // Missing data or an empty video URL falls back to the last stage.
                            getOkhttp2(activity, url, listener);
                        }
                    }else {
                        getOkhttp2(activity, url, listener);
                    }


                }catch (Exception e){
                    getOkhttp2(activity, url, listener);
                }

            }
        });

    }

    /**
     * Last stage: nothing follows it, so both the failure path and the answer path close the
     * dialog. Any answer that parses is handed to the listener as it is, without checking its code
     * or content.
     */
    private static void getOkhttp2(final FragmentActivity activity, final String url, final OnDataBackListener<CleanWaterDataBeanBeiYong> listener) {
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("key", "YOUR_KEY")
                .add("token", "YOUR_TOKEN")
                .add("url", url)
                .build();
        Request request = new Request.Builder()
                .url(getCleanShuiYinUrlbeiYong)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Failure is only reported to the user; the listener is not called.
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        loadingDialog.close();
                        ToastUtil.toast("水印去除失败，请检查原视频是否被删除或联系客服处理");

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData;
                // The body is read on the OkHttp thread, so only the finished string is passed to
                // the UI thread.
                try {
                    responseData = response.body().string();
                } catch (IOException e) {
                    // A body that can't be read ends like a failed request.
                    onFailure(call, e);
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try{
                            loadingDialog.close();
                            Gson gson = new Gson();
                            CleanWaterDataBeanBeiYong cleanWaterDataBean2 = gson.fromJson(responseData, CleanWaterDataBeanBeiYong.class);
                            listener.onDataBack(cleanWaterDataBean2);

                        }catch (Exception e){

                            // A parse failure shows only a toast; the dialog was already closed
                            // before parsing.
                            ToastUtil.toast("水印去除失败，请检查原视频是否被删除或联系客服处理");
                        }

                    }
                });


            }
        });

    }




    /*
     * 判断网络是否可用
     */
    public static Boolean isNetworkReachable(Context context) {
        // No active network, or one that is present but not connected, counts as unreachable.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo current = manager.getActiveNetworkInfo();
        if (current == null) {
            return false;
        }
        return (current.isConnected());
    }


    /**
     * In this class T is always CleanWaterDataBeanBeiYong, and every call to onDataBack is made on
     * the UI thread.
     */
    public interface OnDataBackListener<T> {
        void onDataBack(T data);
    }


}
