/*
 * Holds remote configuration values as public fields for Gson, which this file imports for its
 * SerializedName annotation. These include paired GDT_* and CSJ_* integers for four ad kinds,
 * per-store integer codes, a few boolean switches, coin and video counts, and string credentials.
 * Fields without an annotation are matched to JSON keys by their own names under Gson's default
 * naming. The annotated fields take dotted keys such as btz.api.baidu.ai.dehaze. Because the class
 * has only the implicit no-argument constructor, any key missing from the JSON leaves its field at
 * 0, false or null.
 */
package com.galtefen.basemoudle.adutil.manager.bean;

import com.google.gson.annotations.SerializedName;

public class ConfigBean {
    public int CSJ_BANNER;
    public int CSJ_NATIVE;
    public int CSJ_REWARD;
    public int CSJ_SPLASH;
    public boolean Dialog_Upload;
    public int GDT_BANNER;
    public int GDT_NATIVE;
    public int GDT_REWARD;
    public int GDT_SPLASH;
    public int MaxWatchVideoTimes;
    public boolean No_Permission;
    public int OnceWatchVideoGold;
    public int UserRegisterDonateGold;
    public String accessKeyId;
    public String accessKeySecret;
    /**
     * The JSON key must match this string exactly; renaming the Java field does not change which
     * key fills it.
     */
    @SerializedName("btz.api.baidu.ai.styleTrans")
    public int fenggezhuanhuan;
    @SerializedName("btz.api.baidu.ai.contrastEnhance")
    public int guopuxiufu;
    @SerializedName("btz.api.baidu.ai.colourize")
    public int heibaishangse;
    /**
     * The per-store codes are plain ints, so a missing key reads as 0 rather than as an absent
     * value.
     */
    public int huawei_code;
    @SerializedName("btz.api.aliyun.oss.generateHumanAnimeStyle")
    public int katongmanhualian;
    @SerializedName("btz.api.aliyun.oss.enhanceFace")
    public int laozhaopianxiufu;
    @SerializedName("btz.api.baidu.ai.stretchRestore")
    public int lashentuxiangxiufu;
    public int meizu_code;
    public boolean openvip;
    public int oppo_code;
    @SerializedName("btz.api.baidu.ai.imageDefinitionEnhance")
    public int qingxiduzhengqiang;
    @SerializedName("btz.api.aliyun.oss.generateHumanSketchStyle")
    public int renxiangshumiao;
    @SerializedName("btz.api.baidu.ai.colorEnhance")
    public int secaizhengqiang;
    public String shuiyin_token;
    public int vivo_code;
    @SerializedName("btz.api.baidu.ai.imageQualityEnhance")
    public int wushunfangda;
    public int xiaomi_code;
    @SerializedName("btz.api.baidu.ai.dehaze")
    public int zhaopianquwu;
    @SerializedName("btz.api.aliyun.oss.segmentCommonImage")
    public int zhinengkoutu;
    @SerializedName("btz.api.aliyun.oss.faceBeauty")
    public int zhinengmeiyan;

    /**
     * Lists the ad weights, boolean switches, four of the store codes and every annotated int. It
     * leaves out MaxWatchVideoTimes, OnceWatchVideoGold, UserRegisterDonateGold, accessKeyId,
     * accessKeySecret, meizu_code, openvip and shuiyin_token. Some labels differ in case from the
     * field names, for example Vivo_code for vivo_code.
     */
    @Override
    public String toString() {
        return "ConfigBean{" +
                ", No_Permission=" + No_Permission +
                ", Dialog_Upload=" + Dialog_Upload +
                ", CSJ_REWARD=" + CSJ_REWARD +
                ", CSJ_NATIVE=" + CSJ_NATIVE +
                ", CSJ_BANNER=" + CSJ_BANNER +
                ", CSJ_SPLASH=" + CSJ_SPLASH +
                ", GDT_REWARD=" + GDT_REWARD +
                ", GDT_NATIVE=" + GDT_NATIVE +
                ", GDT_BANNER=" + GDT_BANNER +
                ", GDT_SPLASH=" + GDT_SPLASH +
                ", Vivo_code=" + vivo_code +
                ", Oppo_code=" + oppo_code +
                ", Xiaomi_code=" + xiaomi_code +
                ", Huawei_code=" + huawei_code +
                ", Heibaishangse=" + heibaishangse +
                ", Zhaopianquwu=" + zhaopianquwu +
                ", Guopuxiufu=" + guopuxiufu +
                ", Qingxiduzhengqiang=" + qingxiduzhengqiang +
                ", Fenggezhuanhuan=" + fenggezhuanhuan +
                ", Secaizhengqiang=" + secaizhengqiang +
                ", Zhinengkoutu=" + zhinengkoutu +
                ", Katongmanhualian=" + katongmanhualian +
                ", Lashentuxiangxiufu=" + lashentuxiangxiufu +
                ", Wushunfangda=" + wushunfangda +
                ", Zhinengmeiyan=" + zhinengmeiyan +
                ", Laozhaopianxiufu=" + laozhaopianxiufu +
                ", Renxiangshumiao=" + renxiangshumiao +
                '}';
    }
}
