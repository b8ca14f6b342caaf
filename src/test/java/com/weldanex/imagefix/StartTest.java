/*
 * Follows the app's start. SplashActivity asks for privacy consent in an AlertDialog, loads remote
 * config from AppTestBase's server into SPUtil, passes through SplashActivity1 for the splash ad
 * and ends at MainActivity. Each hop is reached with Host.follow, so a wrong hop fails at that
 * step. Several tests vary the config or take the config endpoint down to check the permission
 * flag BaseSplashActivity.isApplyQuanXian and the paths that still reach MainActivity. One test
 * checks that App's uncaught-exception handler passes throwables on to the one it replaced.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.privacy.PrivacyDialog;
import com.galtefen.basemoudle.util.SPUtil;
import com.weldanex.imagefix.activity.MainActivity;
import com.weldanex.imagefix.activity.SplashActivity;
import com.weldanex.imagefix.activity.SplashActivity1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

import standin.Host;

/** Start, privacy, config and the splash. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartAgreesThenLoadsConfigAndReachesMain() {
        Host.launch(SplashActivity.class);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Host.follow(SplashActivity1.class);
        Host.follow(MainActivity.class);
        // Agreeing with the default config leaves the permission flag set.
        assertTrue(BaseSplashActivity.isApplyQuanXian);
        // config values under the keys their readers use
        assertEquals(1, SPUtil.get("SP_CSJ_REWARD", 0));
        assertEquals(20, SPUtil.get("MaxWatchVideoTimes", 0));
        assertEquals(30, SPUtil.get("OnceWatchVideoGold", 0));
        assertEquals(100, SPUtil.get("SP_UserRegisterDonateGold", 0));
        assertEquals(true, SPUtil.get("SP_OPEN_VIP", false));
        assertEquals("standin-token", SPUtil.get("SP_SHUIYIN_TOKEN", ""));
        assertEquals(60, SPUtil.get("fenggezhuanhuan", 0));
        assertEquals(300, SPUtil.get("laozhaopianxiufu", 0));
    }

    @Test
    public void decliningLeavesTheApp() {
        SplashActivity splash = Host.launch(SplashActivity.class);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitFor(splash::isFinishing);
        // Declining stores no agreement, so the next start asks again.
        assertEquals(false, SPUtil.get("SP_PRIVACY_AGREED", false));
    }

    @Test
    public void laterStartGoesStraightThroughTheSplashAd() {
        Host.launch(SplashActivity.class);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.follow(SplashActivity1.class);
        Host.follow(MainActivity.class);

        // A second launch is expected to reach MainActivity without a consent dialog, because the
        // agreement from the first run is stored.
        Host.launch(SplashActivity.class);
        Host.follow(MainActivity.class);
    }

    @Test
    public void aGdtSplashAdIsShownOnceLoadedThenGoesOnToMain() {
        // With CSJ_SPLASH at 0 the splash is expected to show the Gdt ad, whose first view in
        // container carries the ad label checked below.
        server.config().addProperty("CSJ_SPLASH", 0);
        // Consent is stored beforehand so no privacy dialog interrupts the flow.
        SPUtil.put("SP_PRIVACY_AGREED", true);
        SplashActivity splash = Host.launch(SplashActivity.class);
        Host.follow(MainActivity.class);
        ViewGroup container = splash.findViewById(R.id.container);
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void anUncaughtThrowableIsHandedOnToTheSystemsHandler() throws Exception {
        List<Throwable> reached = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, th) -> reached.add(th));
        try {
            // Calling onCreate again puts App's handler in front of the recording handler. A
            // throwable from a new thread must then be forwarded exactly once, so reached gets one
            // entry.
            RuntimeEnvironment.getApplication().onCreate();   // App puts its handler in front
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            thread.start();
            thread.join();
        } finally {
            // Restored in finally so later tests keep the original default handler even if this
            // one fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(1, reached.size());
        assertEquals("boom", reached.get(0).getMessage());
    }

    @Test
    public void buildUnderReviewInThisPhonesStoreGetsNoPermission() {
        // This system property makes the device look like the store that huawei_code refers to.
        // With huawei_code at 75 the flag stays false; at 74 it turns true.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_14.0");
        server.config().addProperty("huawei_code", 75);
        boolean[] loaded = new boolean[1];
        // Only created, not started or resumed, so getADWeight can be called directly. Its
        // callback just flags that the config has loaded.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        PrivacyDialog.getADWeight(splash, 0, psdStart -> loaded[0] = true);
        Host.waitFor(() -> loaded[0]);
        assertFalse(BaseSplashActivity.isApplyQuanXian);

        server.config().addProperty("huawei_code", 74);
        loaded[0] = false;
        PrivacyDialog.getADWeight(splash, 0, psdStart -> loaded[0] = true);
        Host.waitFor(() -> loaded[0]);
        assertTrue(BaseSplashActivity.isApplyQuanXian);
    }

    @Test
    public void splashGoesOnToMainWhenBothAdNetworksFail() {
        // The flag is set directly instead of through consent. SplashActivity1 must still reach
        // MainActivity when its ads fail.
        BaseSplashActivity.isApplyQuanXian = true;
        Host.launch(SplashActivity1.class);
        Host.follow(MainActivity.class);
    }

    @Test
    public void withoutConfigTheSplashStillLoadsAndGoesOnWithoutAds() {
        // With the config endpoint down, the start must still reach MainActivity, and the
        // permission flag stays false.
        server.down("/basic-api/btz.api.app.config.get");
        SPUtil.put("SP_PRIVACY_AGREED", true);
        Host.launch(SplashActivity.class);
        Host.follow(MainActivity.class);
        assertFalse(BaseSplashActivity.isApplyQuanXian);
    }
}
