package com.galtefen.basemoudle.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galtefen.basemoudle.loginVip.LoginInfoBean;
import com.galtefen.basemoudle.loginVip.OkhttpInfoUtil;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.rxbus.RxCodeConstants;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyUtil {

    /**
     * Remaining rewarded-ad views for today.
     */
    private static final String WATER_NUM_NEM = "WATER_NUM_NEM";
    /**
     * The day (yyyy-MM-dd) WATER_NUM_NEM was last reset.
     */
    private static final String WATER_NUM_NEM_DAY = "WATER_NUM_NEM_DAY";
    private static final String LOCAL_JIN_DOU_NUM = "LOCAL_JIN_DOU_NUM";

    /**
     * versionName of this package, "" if it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.exception(e);
            return "";
        }
    }

    /**
     * versionCode of this package, 0 if it cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.exception(e);
            return 0;
        }
    }

    /**
     * Fetches the signed-in user again, stores it under USER_INFO_NEW and then posts 10070 so every
     * gold label is redrawn. Same request as MainActivity.getNewUserInfo.
     */
    public static void updateNewUserInfo(final Activity activity) {
        postForUser(activity, "https://api.example/basic-api/btz.api.app.user.get");
    }

    /**
     * Posts the signed-in user's id to the backend, which answers with the user; that user is
     * stored and 10070 posted.
     */
    private static void postForUser(final Activity activity, final String url) {
        new Thread() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = OkhttpInfoUtil.getOkHttpClient();
                HashMap formBody = new HashMap<>();
                formBody.put("uId", UserUtil.getUserId());
                formBody.put("appId", "YOUR_WX_APP_ID");
                Request request = OkhttpInfoUtil.postRequest(url, formBody);
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LOG.exception(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String responseData = response.body().string();
                        final LoginInfoBean loginInfoBean = JsonUtil.parseJsonToBean(responseData, LoginInfoBean.class);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loginInfoBean != null && loginInfoBean.getIsSuccess()) {
                                    SPUtil.put("USER_INFO_NEW", JsonUtil.toJson(loginInfoBean.getData()));
                                    RxBus.getDefault().post(RxCodeConstants.UPDATE_USER_INFO_NEW, "");
                                }
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * On the first call of a day the remaining ad views are reset to MaxWatchVideoTimes; then 10071
     * is posted so the count label is redrawn.
     */
    public static void getADNum(Activity activity) {
        String today = DateUtils.getToday("yyyy-MM-dd");
        String day = (String) SPUtil.get(WATER_NUM_NEM_DAY, "");
        if (!today.equals(day)) {
            SPUtil.put(WATER_NUM_NEM_DAY, today);
            SPUtil.put(WATER_NUM_NEM, (int) SPUtil.get("MaxWatchVideoTimes", 20));
        }
        RxBus.getDefault().post(RxCodeConstants.UPDATE_AD_NUM, "");
    }

    /**
     * One ad view used. A signed-in user is credited OnceWatchVideoGold by the backend, which
     * answers with the updated user; a guest gets it added to LOCAL_JIN_DOU_NUM, which the screens
     * show on resume.
     */
    public static void addADNum(final Activity activity) {
        SPUtil.put(WATER_NUM_NEM, (int) SPUtil.get(WATER_NUM_NEM, 20) - 1);
        if (UserUtil.isLogin()) {
            // the backend credits the gold and answers with the updated user
            postForUser(activity, "https://api.example/basic-api/btz.api.app.user.gold.add");
        } else {
            int gold = (int) SPUtil.get("OnceWatchVideoGold", 30);
            SPUtil.put(LOCAL_JIN_DOU_NUM, (int) SPUtil.get(LOCAL_JIN_DOU_NUM, 0) + gold);
        }
        RxBus.getDefault().post(RxCodeConstants.UPDATE_AD_NUM, "");
    }
}
