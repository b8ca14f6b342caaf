/*
 * Builds the same clients, signed requests and MD5 signatures as OkhttpInfoUtil, but takes the app
 * id from the shiyin_APPID constant and has no getJKSign. Each request method reads
 * DateUtils.getToday() once and feeds that string to both the time header and getSign. The sign
 * header is the lowercase hex MD5 of app id, time and guid. GET requests come with or without uId,
 * POST requests carry a JSON map, and multipart uploads send a PNG part plus brand and version
 * headers. Every call builds a new client or request, with no shared state.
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

public class ShuiYinOkhttpInfoUtil {

    /**
     * Used both for the appId header and inside getSign, so the two always agree.
     */
    public static final String shiyin_APPID = "YOUR_APP_ID";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Creates a new client per call, with 60-second timeouts and BODY-level logging of full
     * headers and bodies through RxHttpLogger.
     */
    public static OkHttpClient getOkHttpClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new RxHttpLogger());

        // Log信息拦截器
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);

        OkHttpClient httpClient = builder.addInterceptor(httpLoggingInterceptor)
                .build();
        return httpClient;
    }

    /**
     * Same headers as getRequest except that uId is left out.
     */
    public static Request getNoUidRequest(String url) {
        String time = DateUtils.getToday();
        Request request = new Request.Builder()
                .addHeader("appId", shiyin_APPID)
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
                .addHeader("appId", shiyin_APPID)
                .addHeader("time", time)
                .addHeader("uId", UserUtil.getUserId())
                .addHeader("guid", "YOUR_GUID")
                .addHeader("sign", getSign(time))
                .url(url)
                .build();
        return request;
    }

    public static Request postRequest(String url, HashMap map) {
        // The map is serialized by JsonUtil; the content type is repeated as an explicit header.
        RequestBody body = RequestBody.create(JSON, JsonUtil.parseMapToJson(map));
        String time = DateUtils.getToday();
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("appId", shiyin_APPID)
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
     * The file is sent as image/png in the "File" part named "head_image", whatever its real
     * format, alongside the AlgoType and StyleTrans text parts.
     */
    public static Request postRequestFile(String url, String AlgoType,String StyleTrans,File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        //第一参数值是请求接口中的上传文件的字段名，第二参数值是生成的文件名
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("File", "head_image", body)
                .addFormDataPart("AlgoType", AlgoType)
                .addFormDataPart("StyleTrans", StyleTrans)
                .build();

        String time = DateUtils.getToday();
        // The first matching ROM check decides the label. A device that matches none of the five
        // checks gets "other".
        String brand = Rom.isEmui() ? "huawei_code" :
                Rom.isOppo() ? "oppo_code" :
                        Rom.isMiui() ? "xiaomi_code" :
                                Rom.isVivo() ?  "vivo_code" :
                                        Rom.isFlyme() ? "meizu_code" : "other";

        Request request = new Request.Builder()
                .addHeader("Content-Type", "multipart/form-data; charset=UTF-8")
                .addHeader("appId", shiyin_APPID)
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
     * The order is app id, time, guid, guid. Since the time header comes from the same string, a
     * request's sign is tied to its own time header.
     */
    public static String getSign(String time) {
        return MD5(shiyin_APPID + time + "YOUR_GUID" + "YOUR_GUID");
    }

    /**
     * Yields 32 lowercase hex characters, or an empty string when the MD5 algorithm cannot be
     * obtained.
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
            // Truncates each char to its low byte, so characters above U+00FF are not hashed as
            // their full value.
            b[i] = (byte) c[i];
        }
        byte[] digest = md.digest(b);

        StringBuffer buf = new StringBuffer();
        for (int offset = 0; offset < digest.length; offset++) {
            int i;
            i = digest[offset];
            // Converts the signed byte to 0–255, for example -1 becomes 255, printed as "ff".
            if (i < 0)
                i += 256;
            // Adds a leading zero for values under 16, so byte 5 appears as "05" and every byte
            // takes two characters.
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }
}
