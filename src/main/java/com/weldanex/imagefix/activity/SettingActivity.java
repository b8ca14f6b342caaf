/*
 * Settings screen that shows the app version, opens the registration site in a browser, and
 * toggles personalization for two ad SDKs. The toggle state is stored in SPUtil under open_gexing.
 * onCreate reapplies the stored state to both SDKs every time the screen opens, and the switch
 * listener persists and reapplies each change. When on, openCSJGexing gets "1" and GlobalSetting
 * gets 0; when off, "0" and 1.
 */
package com.weldanex.imagefix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.weldanex.imagefix.R;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.qq.e.comm.managers.setting.GlobalSetting;

public class SettingActivity extends FragmentActivity {

    /**
     * Preference key shared by the read in onCreate and the write in the switch listener.
     */
    public static final String open_gexing = "open_gexing";
    Switch set_gexing;
    View back_btn;
    View beian;
    TextView versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        Titlebar.initTitleBar(this);
        set_gexing = findViewById(R.id.set_gexing);
        back_btn = findViewById(R.id.back_btn);
        versionName = findViewById(R.id.versionName);
        beian = findViewById(R.id.beian);


        String version = MyUtil.getAppVersionName(this);
        // Shows "当前版本：" ("current version:") followed by the version name.
        versionName.setText("当前版本：" + version);

        // The default of true means a fresh install starts with personalization on and pushes that
        // state to both SDKs.
        boolean open = (boolean) SPUtil.get(open_gexing, true);
        // Runs before the listener is attached, so restoring the state neither writes it back nor
        // shows a toast.
        set_gexing.setChecked(open);
        if (open) {
            openCSJGexing("1");
            GlobalSetting.setPersonalizedState(0);
        } else {
            openCSJGexing("0");
            GlobalSetting.setPersonalizedState(1);
        }
        beian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建一个Intent来打开浏览器
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn"));

                // 检查设备上是否有应用能够处理这个Intent
                if (browserIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(browserIntent);
                } else {
                    ToastUtil.toastCenter("请安装浏览器后再跳转");
                }

            }
        });

        // Each change is saved first, then applied to both SDKs with the same value mapping as
        // onCreate, then a toast says whether targeted push is on or off.
        set_gexing.setOnCheckedChangeListener((v, isCheck) -> {
            SPUtil.put(open_gexing, isCheck);
            if (isCheck) {
                openCSJGexing("1");
                GlobalSetting.setPersonalizedState(0);
                ToastUtil.toastCenter("定向推送已开启");
            } else {
                openCSJGexing("0");
                GlobalSetting.setPersonalizedState(1);
                ToastUtil.toastCenter("定向推送已关闭");
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Replaces the TTAdSdk config with one whose data is the given string.
     */
    private static void openCSJGexing(String info) {
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(info)
                .build());

    }



}
