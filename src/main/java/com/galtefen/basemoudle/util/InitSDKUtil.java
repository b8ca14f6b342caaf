/*
 * Starts the app's third-party SDKs in one call: OSSManager, Umeng analytics, the GDT ad SDK,
 * TTAdManagerHolder and the WeChat API. initSDK runs each setup in a fixed order and stores the
 * registered WeChat API object in the static wxApi field, which stays null until initSDK has run.
 * initGDT sets the ad SDK's privacy authority before it initialises and starts that SDK. It then
 * loads the activity classes that declare id, content and action metadata.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galtefen.basemoudle.R;
import com.galtefen.basemoudle.adutil.csj.TTAdManagerHolder;
import com.galtefen.basemoudle.oss.OSSManager;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class InitSDKUtil {

    /**
     * Set by initSDK and null before it runs; other code reads this shared instance to call
     * WeChat.
     */
    public static IWXAPI wxApi;

    public static void initSDK(Context mContext){
        OSSManager.getInstance().init(mContext);
        // Rom.getName() supplies the analytics channel, and an empty value becomes "other".
        String channel = Rom.getName();
        if(TextUtils.isEmpty(channel))channel = "other";
        // For this app name, the ying prefix goes onto Rom.getName() again, not onto the "other"
        // fallback.
        if (UiUtil.getString(R.string.app_name).equals("照片修复")) {
            channel = "ying" + Rom.getName();
        }
        UMConfigure.preInit(mContext,"YOUR_UMENG_APPKEY",channel);

        UMConfigure.init(mContext,"YOUR_UMENG_APPKEY",channel,UMConfigure.DEVICE_TYPE_PHONE,"");
        // 友盟页面统计使用 LEGACY_AUTO 模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        initGDT(mContext);
        TTAdManagerHolder.init(mContext);
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    public static void initGDT(Context mContext){
        try {
            // 不允许读取 android_id
            Map<String, Boolean> authority = new HashMap<>();
            // false denies the ad SDK access to android_id. Set before the SDK is initialised and
            // started, so it never reads the id.
            authority.put("android_id", false);

            GlobalSetting.setAgreeReadPrivacyInfo(authority);

                // initWithoutStart only initialises the SDK. start then runs asynchronously and
                // reports through the listener, whose success callback does nothing.
                GDTAdSdk.initWithoutStart(mContext, "YOUR_GDT_APP_ID");
                // 启动广点通 SDK, 失败时打印日志
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartSuccess() {
                    }

                    @Override
                    public void onStartFailed(Exception e) {
                        Log.e("gdt onStartFailed:", e.toString());
                    }

                });
            // 设置渠道号
            GlobalSetting.setChannel(1);

            // 打开聚合工具
            GlobalSetting.setEnableMediationTool(true);

            // 加载声明了 id、content、action 元数据的 Activity 类
            String pkgName = mContext.getPackageName();
            PackageManager pkgMgr = mContext.getPackageManager();
            // Both flags are needed: GET_ACTIVITIES fills in activities, and GET_META_DATA fills
            // each metaData bundle, which is otherwise null.
            PackageInfo pkgInfo = pkgMgr.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            if (null != pkgInfo.activities) {
                for (ActivityInfo activityInfo : pkgInfo.activities) {
                    Bundle metaData = activityInfo.metaData;
                    if (null != metaData &&
                            metaData.containsKey("id") && metaData.containsKey("content") && metaData.containsKey("action")) {
                        Log.e("gdt",activityInfo.name);
                        try {
                            // Class.forName loads and initialises the class, which runs its static
                            // initialisers; a class that cannot be found is skipped.
                            Class.forName(activityInfo.name);
                        } catch (ClassNotFoundException e) {
                            continue;
                        }
                    }

                }

            }
            } catch (PackageManager.NameNotFoundException e) {
                // Only NameNotFoundException is caught here; any other exception from the SDK
                // calls propagates to initSDK's caller.
                e.printStackTrace();
            }
    }
}
