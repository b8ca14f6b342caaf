/*
 * Holds start-up until the user consents to the privacy policy, then fetches the remote config and
 * hands control back to the splash screen. check reads the stored consent flag. With consent it
 * initialises the SDKs and calls getADWeight at once. Without consent it shows a dialog whose
 * buttons either store consent and do the same, or close the activity. getADWeight sends an OkHttp
 * request, merges the key-value list into one JSON object, maps that to ConfigBean, stores the
 * values and sets isApplyQuanXian, then calls the listener on the UI thread whatever the outcome.
 */
package com.galtefen.basemoudle.privacy;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.galtefen.basemoudle.adutil.manager.bean.ConfigBean;
import com.galtefen.basemoudle.adutil.manager.bean.OutBean;
import com.galtefen.basemoudle.adutil.manager.bean.ZhongBean;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.loginVip.OkhttpInfoUtil;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.Rom;
import com.galtefen.basemoudle.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 隐私政策：首次启动时弹出，同意后初始化 SDK；然后拉取配置（广告权重、价格、审核版本）。
 */
public class PrivacyDialog {
    /**
     * Preference key of the consent flag; once it is true, the dialog is not shown again.
     */
    private static final String SP_PRIVACY_AGREED = "SP_PRIVACY_AGREED";

    /**
     * load receives 1 when consent was just given in the dialog and 0 when consent was already
     * stored from an earlier start.
     */
    public interface OnLoadSplashADListener {
        void load(int psdStart);
    }

    /**
     * First start: the dialog; agreeing inits the SDKs and loads the config with psdStart 1,
     * disagreeing closes the app. Later starts init the SDKs and load the config with 0.
     */
    public static void check(Activity activity, OnLoadSplashADListener listener) {
        // The cast unboxes the stored value, and the default false means a missing key counts as
        // no consent.
        if ((boolean) SPUtil.get(SP_PRIVACY_AGREED, false)) {
            InitSDKUtil.initSDK(activity.getApplicationContext());
            getADWeight(activity, 0, listener);
            return;
        }
        // The dialog is not cancelable, so back or a tap outside cannot close it; only the two
        // buttons do.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("欢迎使用！我们会依照《用户协议》和《隐私政策》收集、使用您的信息：图片处理需要读取您选择的图片，登录需要您的微信授权，广告和统计服务需要设备信息。点击“同意”即表示您已阅读并同意上述内容。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Consent is stored before the SDKs start, so the dialog stays away on the
                        // next start even if the config request then fails.
                        SPUtil.put(SP_PRIVACY_AGREED, true);
                        InitSDKUtil.initSDK(activity.getApplicationContext());
                        getADWeight(activity, 1, listener);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On this path nothing is initialised and load is never called.
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Loads the config, stores each value under the key its readers use and sets
     * isApplyQuanXian; load(psdStart) follows on the UI thread, also when the config can't be had.
     */
    public static void getADWeight(Activity activity, int psdStart, OnLoadSplashADListener listener) {
        // enqueue runs its callbacks on an OkHttp background thread, so both callbacks switch to
        // the UI thread before calling load.
        OkhttpInfoUtil.getOkHttpClient().newCall(OkhttpInfoUtil.getNoUidRequest("https://api.example/basic-api/btz.api.app.config.get?appId=YOUR_WX_APP_ID")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LOG.exception(e);
                // On a network failure the config stored by an earlier run stays as it is, and
                // isApplyQuanXian keeps its current value.
                activity.runOnUiThread(() -> listener.load(psdStart));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body. Any parse or null error below is caught and
                    // logged, and the only effect is that nothing is saved.
                    OutBean outBean = new Gson().fromJson(response.body().string(), OutBean.class);
                    // Only an answer whose success is exactly true and that has a data list is
                    // saved; a null success counts as not true.
                    if (Boolean.TRUE.equals(outBean.getSuccess()) && outBean.getData() != null) {
                        JsonObject json = new JsonObject();
                        for (ZhongBean zhongBean : outBean.getData()) {
                            // The entries become fields; for example, [{Key: A, Value: 3}, {Key:
                            // B, Value: true}] becomes {"A":3,"B":true}, and a repeated key keeps
                            // its last value.
                            json.add(zhongBean.getKey(), zhongBean.getValue());
                        }
                        // Gson maps the object onto ConfigBean by field name, so config keys must
                        // match its fields exactly; keys with no matching field are ignored.
                        saveConfig(activity, new Gson().fromJson(json, ConfigBean.class));
                    }
                } catch (Exception e) {
                    LOG.exception(e);
                }
                // Reached after a saved config, a rejected answer or a caught exception, so load
                // runs once for each response.
                activity.runOnUiThread(() -> listener.load(psdStart));
            }
        });
    }

    /**
     * Runs on the OkHttp thread. Each value is written to SPUtil under the key its readers use,
     * and a key missing from the config is stored as ConfigBean's default for that field.
     */
    private static void saveConfig(Activity activity, ConfigBean config) {
        LOG.e(config.toString());
        SPUtil.put("SP_GDT_SPLASH", config.GDT_SPLASH);
        SPUtil.put("SP_GDT_BANNER", config.GDT_BANNER);
        SPUtil.put("SP_GDT_NATIVE", config.GDT_NATIVE);
        SPUtil.put("SP_GDT_REWARD", config.GDT_REWARD);
        SPUtil.put("SP_CSJ_SPLASH", config.CSJ_SPLASH);
        SPUtil.put("SP_CSJ_BANNER", config.CSJ_BANNER);
        SPUtil.put("SP_CSJ_NATIVE", config.CSJ_NATIVE);
        SPUtil.put("SP_CSJ_REWARD", config.CSJ_REWARD);
        SPUtil.put("SP_NO_PERMISSION", config.No_Permission);
        SPUtil.put("MaxWatchVideoTimes", config.MaxWatchVideoTimes);
        SPUtil.put("OnceWatchVideoGold", config.OnceWatchVideoGold);
        SPUtil.put("SP_UserRegisterDonateGold", config.UserRegisterDonateGold);
        SPUtil.put("SP_OPEN_VIP", config.openvip);
        // A missing token leaves any token stored earlier in place instead of overwriting it.
        if (config.shuiyin_token != null) {
            SPUtil.put("SP_SHUIYIN_TOKEN", config.shuiyin_token);
        }
        // 各功能价格，键为 ConfigBean 的字段名
        SPUtil.put("heibaishangse", config.heibaishangse);
        SPUtil.put("zhaopianquwu", config.zhaopianquwu);
        SPUtil.put("guopuxiufu", config.guopuxiufu);
        SPUtil.put("qingxiduzhengqiang", config.qingxiduzhengqiang);
        SPUtil.put("fenggezhuanhuan", config.fenggezhuanhuan);
        SPUtil.put("secaizhengqiang", config.secaizhengqiang);
        SPUtil.put("zhinengkoutu", config.zhinengkoutu);
        SPUtil.put("katongmanhualian", config.katongmanhualian);
        SPUtil.put("lashentuxiangxiufu", config.lashentuxiangxiufu);
        SPUtil.put("wushunfangda", config.wushunfangda);
        SPUtil.put("zhinengmeiyan", config.zhinengmeiyan);
        SPUtil.put("laozhaopianxiufu", config.laozhaopianxiufu);
        SPUtil.put("renxiangshumiao", config.renxiangshumiao);
        // 当前版本正在本机应用商店审核时不开启权限（广告、收费）
        int reviewCode = Rom.isEmui() ? config.huawei_code :
                Rom.isOppo() ? config.oppo_code :
                        Rom.isMiui() ? config.xiaomi_code :
                                Rom.isVivo() ? config.vivo_code :
                                        Rom.isFlyme() ? config.meizu_code : -1;
        // The ROM checks run in order and the first match wins, and any other ROM gets -1. For
        // example, on MIUI with xiaomi_code 27 and app version code 27, underReview is true and
        // isApplyQuanXian becomes false even when No_Permission is false; with version code 28 it
        // becomes true.
        boolean underReview = reviewCode == MyUtil.getAppVersionCode(activity);
        // Both gates must pass for this to be true. It is set only when a config was parsed, and
        // as a static field it lasts for the life of the process.
        BaseSplashActivity.isApplyQuanXian = !config.No_Permission && !underReview;
    }
}
