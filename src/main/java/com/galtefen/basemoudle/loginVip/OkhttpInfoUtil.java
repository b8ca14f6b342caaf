/*
 * Builds OkHttp clients and signed requests that carry app id, time, guid and sign headers. Each
 * request method calls DateUtils.getToday() once. That same string becomes the time header and the
 * input to getSign, whose MD5 hex digest becomes the sign header. The variants differ in method
 * and body. They are a GET with or without the user id, a POST with a JSON body built from a map,
 * and a multipart PNG upload that also sends device brand and app version. Nothing is cached, so
 * every call builds a fresh client or request.
 */
package com.galtefen.basemoudle.loginVip;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.util.DateUtils;
import com.galtefen.basemoudle.util.JsonUtil;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.Rom;
import com.galtefen.basemoudle.util.RxHttpLogger;
import com.galtefen.basemoudle.util.UserUtil;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkhttpInfoUtil {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Builds a new client on every call. BODY level logs the full headers and bodies of requests
     * and responses through RxHttpLogger.
     */
    public static OkHttpClient getOkHttpClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new RxHttpLogger());

        // Log信息拦截器
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, write and read each get 60 seconds before failing.
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);

        OkHttpClient httpClient = builder.addInterceptor(httpLoggingInterceptor)
                .build();
        return httpClient;
    }

    /**
     * Same headers as getRequest minus uId.
     */
    public static Request getNoUidRequest(String url) {
        String time = DateUtils.getToday();
        Request request = new Request.Builder()
                .addHeader("appId", "YOUR_APP_ID")
                .addHeader("time", time)
                .addHeader("guid", "YOUR_GUID")
                .addHeader("sign", getSign(time))
                .url(url)
                .build();
        return request;
    }

    public static Request getRequest(String url) {
        String time = DateUtils.getToday();
        Request request = new Request.Builder()
                .addHeader("appId", "YOUR_APP_ID")
                .addHeader("time", time)
                .addHeader("uId", UserUtil.getUserId())
                .addHeader("guid", "YOUR_GUID")
                .addHeader("sign", getSign(time))
                .url(url)
                .build();
        return request;
    }

    public static Request postRequest(String url, HashMap map) {
        // JsonUtil turns the map into the JSON body; the same content type is also set as an
        // explicit header below.
        RequestBody body = RequestBody.create(JSON, JsonUtil.parseMapToJson(map));
        String time = DateUtils.getToday();
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("appId", "YOUR_APP_ID")
                .addHeader("time", time)
                .addHeader("uId", UserUtil.getUserId())
                .addHeader("guid", "YOUR_GUID")
                .addHeader("sign", getSign(time))
                .url(url)//地址
                .post(body)//添加请求体
                .build();
        return request;
    }

    /**
     * The file is always labelled image/png whatever its contents. It goes in the "File" part
     * under the fixed name "head_image", next to the algo and styleTrans text parts.
     */
    public static Request postRequestFile(String url, String algo,String styleTrans,File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        //第一参数值是请求接口中的上传文件的字段名，第二参数值是生成的文件名
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("File", "head_image", body)
                .addFormDataPart("AlgoType", algo)
                .addFormDataPart("StyleTrans", styleTrans)
                .build();

        String time = DateUtils.getToday();
        // The checks run in order and the first match wins. A ROM matching several checks gets the
        // earliest label, and a device matching none is sent as "other".
        String brand = Rom.isEmui() ? "huawei_code" :
                Rom.isOppo() ? "oppo_code" :
                        Rom.isMiui() ? "xiaomi_code" :
                                Rom.isVivo() ?  "vivo_code" :
                                        Rom.isFlyme() ? "meizu_code" : "other";

        Request request = new Request.Builder()
                .addHeader("Content-Type", "multipart/form-data; charset=UTF-8")
                .addHeader("appId", "YOUR_APP_ID")
                .addHeader("time", time)
                .addHeader("brand", brand)
                .addHeader("version", MyUtil.getAppVersionCode(BaseApplication.getInstance()) + "")
                .addHeader("uId", UserUtil.getUserId())
                .addHeader("guid", "YOUR_GUID")
                .addHeader("sign", getSign(time))
                .url(url)
                .post(requestBody)
                .build();
        return request;
    }

    /**
     * Hashes the app id, time and guid twice, in that order. Any change to the order or to the
     * time string changes the sign.
     */
    public static String getSign(String time) {
        return MD5("YOUR_APP_ID" + time + "YOUR_GUID" + "YOUR_GUID");
    }

    /**
     * Unlike getSign, this takes the app id as an argument and hashes only the app id plus time.
     */
    public static String getJKSign(String appId, String time) {
        return MD5(appId + time);
    }

    /**
     * Returns 32 lowercase hex characters, or an empty string if no MD5 digest is available.
     */
    public static String MD5(String sourceStr) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] c = sourceStr.toCharArray();
        byte[] b = new byte[c.length];
        for (int i = 0; i < c.length; i++) {
            // Keeps only the low 8 bits of each char. The digest therefore equals the MD5 of the
            // ISO-8859-1 bytes only when every character is at most U+00FF.
            b[i] = (byte) c[i];
        }
        byte[] digest = md.digest(b);

        StringBuffer buf = new StringBuffer();
        for (int offset = 0; offset < digest.length; offset++) {
            int i;
            i = digest[offset];
            // Java bytes are signed, so for example byte -5 becomes 251 and prints as "fb".
            if (i < 0)
                i += 256;
            // Pads values below 16 to two digits, so byte 10 gives "0a" rather than "a".
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }
}
