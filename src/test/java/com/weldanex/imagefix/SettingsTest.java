/*
 * Checks SettingActivity's personalised-ads switch and its filing-number row. The switch's choice
 * is kept in SPUtil under SettingActivity.open_gexing and defaults to on. Each time the screen
 * opens or the switch flips, the choice is pushed into TTAdSdk's config data and GlobalSetting's
 * personalised state. The two use opposite encodings: on is "1" and 0, off is "0" and 1. The
 * second test relies on Robolectric's package manager shadow to decide whether any app can open
 * the link.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.weldanex.imagefix.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** Settings. */
public class SettingsTest extends AppTestBase {

    @Test
    public void personalisedAdsSwitchIsKeptAndHandedToBothAdSdks() {
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
        SettingActivity screen = Host.launch(SettingActivity.class);
        assertEquals("当前版本：3.7.5", ((TextView) screen.findViewById(R.id.versionName)).getText().toString());
        Switch gexing = screen.findViewById(R.id.set_gexing);
        assertTrue(gexing.isChecked());
        assertEquals("1", TTAdSdk.getAdConfigData());
        assertEquals(0, GlobalSetting.getPersonalizedState());

        gexing.performClick();
        // SPUtil.get is given true as its default, so this passes only if false was actually
        // written.
        assertEquals(false, SPUtil.get(SettingActivity.open_gexing, true));
        assertEquals("0", TTAdSdk.getAdConfigData());
        assertEquals(1, GlobalSetting.getPersonalizedState());
        assertEquals("定向推送已关闭", ShadowToast.getTextOfLatestToast());

        // opened again, the kept choice is shown and handed to the SDKs again
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data("1").build());
        GlobalSetting.setPersonalizedState(0);
        screen.finish();
        screen = Host.launch(SettingActivity.class);
        assertFalse(((Switch) screen.findViewById(R.id.set_gexing)).isChecked());
        assertEquals("0", TTAdSdk.getAdConfigData());
        assertEquals(1, GlobalSetting.getPersonalizedState());
    }

    @Test
    public void beianOpensTheBrowserOrSaysThereIsNone() {
        SettingActivity screen = Host.launch(SettingActivity.class);
        screen.findViewById(R.id.beian).performClick();
        // With no app able to view the link, the click shows a toast and starts nothing.
        assertEquals("请安装浏览器后再跳转", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // The resolve info is registered for an intent with the same action and data the screen
        // builds, so the next click finds a browser and starts the intent instead of toasting.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(view, browser);
        screen.findViewById(R.id.beian).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://beian.miit.gov.cn", started.getDataString());
    }
}
