/*
 * Tests MainActivity's watermark tab end to end. openTab initialises the SDK helper, launches the
 * main screen, waits for the permission flag and taps the tab found by its text. removeWatermark
 * fills the link field, taps the button and confirms, and startedVideo takes the next activity the
 * app started. The tests share state through SPUtil: water_num_img holds the remaining uses and
 * old_time_img the date they belong to, so tests that depend on the count set these keys first.
 * openTab must run before removeWatermark, which reads main.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.weldanex.imagefix.activity.MainActivity;
import com.weldanex.imagefix.activity.PlaySaveNetVieoActivity;
import com.weldanex.imagefix.dialog.CommonDialog;
import com.weldanex.imagefix.util.ClipboardUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import standin.Host;

/** The watermark tab (CleanWaterFragment, MainActivity's second tab). */
public class WatermarkTest extends AppTestBase {
    /**
     * The link sits inside surrounding share text, so the tab has to pick it out. Every service
     * below gets this same text.
     */
    private static final String SHARE = "3.05 复制打开抖音，看看【小明的作品】 https://v.douyin.com/iRNBho6/ 01/05 Xyz:/";

    private MainActivity main;

    /** Main screen with the config loaded (its own onResume does that), on the watermark tab. */
    private void openTab() {
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
        main = Host.launch(MainActivity.class);
        Host.waitFor(() -> BaseSplashActivity.isApplyQuanXian);
        findTab(main.findViewById(R.id.navigationBar), "短视频去水印").performClick();
        // Lets work posted by the tab switch run before the test looks at the tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The clickable tab that shows that text (the page above it has a title with the same text). */
    private static View findTab(View view, String text) {
        // Searches depth first in child order. The first TextView with exactly this text whose
        // parent is clickable wins, and its parent is returned. The method gives null when nothing
        // in the tree matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && ((View) view.getParent()).isClickable()) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTab(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pastes the text, taps 去水印 and confirms the dialog that asks. */
    private void removeWatermark(String text) {
        ((EditText) main.findViewById(R.id.et_path)).setText(text);
        main.findViewById(R.id.tv_get).performClick();
        Dialog confirm = latestDialog();
        // The dialog asking whether to remove the watermark must open. close_button is the button
        // that proceeds.
        assertEquals("确定要去除视频水印吗？", ((TextView) confirm.findViewById(R.id.change_result_head)).getText().toString());
        confirm.findViewById(R.id.close_button).performClick();
    }

    private static String startedVideo() {
        // A one-element array lets the lambda store the intent it found. getNextStartedActivity
        // removes each intent it returns, so successive calls see successive starts.
        Intent[] started = new Intent[1];
        Host.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PlaySaveNetVieoActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0].getStringExtra("url");
    }

    @Test
    public void pastedShareTextOpensTheVideoWithoutWatermarkAndUsesToday() {
        signIn(100);
        openTab();
        removeWatermark(SHARE);

        PlaySaveNetVieoActivity video = Host.follow(PlaySaveNetVieoActivity.class);
        String url = video.getIntent().getStringExtra("url");
        // the first service answered: it takes the link only with the config's token
        assertTrue(url, url.startsWith("https://v2.alapi.cn/files/") && url.endsWith(".mp4"));
        // One successful removal leaves the count at 0. It also stamps today's date in the
        // yyyy年MM月dd日 form.
        assertEquals(0, SPUtil.get("water_num_img", -1));
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), SPUtil.get("old_time_img", ""));
    }

    @Test
    public void signInFirstThenALinkIsNeeded() {
        openTab();
        main.findViewById(R.id.tv_get).performClick();
        // Without a sign-in, the tap shows a prompt to sign in first, with a 登录 button, instead of
        // starting a removal.
        assertEquals("请先登录!", ((TextView) latestDialog().findViewById(R.id.change_result_head)).getText().toString());
        assertEquals("登录", ((TextView) latestDialog().findViewById(R.id.close_button)).getText().toString());

        signIn(100);
        // This is the baseline for the loop: neither an empty field nor text without a link may
        // open a new dialog.
        Dialog signInDialog = latestDialog();
        for (String text : new String[]{"", "复制打开抖音，看看【小明的作品】"}) {
            // Cleared each round so the asserted toast comes from this tap.
            ShadowToast.reset();
            ((EditText) main.findViewById(R.id.et_path)).setText(text);
            main.findViewById(R.id.tv_get).performClick();
            assertEquals("请输入短视频链接", ShadowToast.getTextOfLatestToast());
            assertEquals(signInDialog, latestDialog());
        }
    }

    @Test
    public void eachServiceFallsBackToTheNextAndAllDownFails() {
        signIn(100);
        openTab();
        // Ten uses, so the quota cannot block the three runs below.
        SPUtil.put("water_num_img", 10);

        // With the first service down, the second one answers.
        server.down("/api/video/url");
        removeWatermark(SHARE);
        String second = startedVideo();
        assertTrue(second, second.startsWith("https://api.huosz.com/files/"));
        // its app id and secret go over TLS
        assertNotNull(server.received("/jiexi").getHandshake());

        server.down("/jiexi");
        removeWatermark(SHARE);
        String third = startedVideo();
        assertTrue(third, third.startsWith("https://admin.meiwzj.com/files/"));
        // Two successful removals cost two uses, so 10 becomes 8.
        assertEquals(8, SPUtil.get("water_num_img", -1));

        server.down("/media");
        removeWatermark(SHARE);
        // With all three services down, the toast reports failure and no play screen starts.
        Host.waitFor(() -> "水印去除失败，请检查原视频是否被删除或联系客服处理".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // a failure costs no use
        assertEquals(8, SPUtil.get("water_num_img", -1));
    }

    @Test
    public void aNewDayGivesOneUseAndARewardedAdTwoMore() {
        signIn(100);
        // A past date makes the tab treat today as a new day. The new day grants one use even
        // though the stored count is 0.
        SPUtil.put("old_time_img", "2000年01月01日");
        SPUtil.put("water_num_img", 0);
        openTab();

        removeWatermark(SHARE);
        startedVideo();
        assertEquals(0, SPUtil.get("water_num_img", -1));

        // With that use spent, tapping again offers a rewarded video instead of starting a
        // removal.
        main.findViewById(R.id.tv_get).performClick();
        CommonDialog noUses = (CommonDialog) latestDialog();
        assertEquals("您今日去水印次数已用尽，请点击确定,观看完视频，今日即可增加2次！",
                ((TextView) noUses.findViewById(R.id.message)).getText().toString());
        // Accepting shows the rewarded video. Once its reward arrives, the count becomes 2 and the
        // dialog closes.
        noUses.findViewById(R.id.positive).performClick();
        Host.waitFor(() -> "恭喜您免费增加2次".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, SPUtil.get("water_num_img", -1));
        assertFalse(noUses.isShowing());
    }

    @Test
    public void aLinkOnTheClipboardIsOfferedWhenTheTabIsShown() {
        // The clipboard text holds two links. Only the first is offered, and confirming copies it
        // into the link field.
        ClipboardUtil.copyText(RuntimeEnvironment.getApplication(),
                "复制打开快手 https://v.kuaishou.com/5xYz 看看 https://v.douyin.com/other/");
        openTab();
        Dialog offer = latestDialog();
        assertEquals("要去除:(https://v.kuaishou.com/5xYz)的视频水印吗?",
                ((TextView) offer.findViewById(R.id.change_result_head)).getText().toString());
        offer.findViewById(R.id.close_button).performClick();
        // Runs what confirming posted before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://v.kuaishou.com/5xYz", ((EditText) main.findViewById(R.id.et_path)).getText().toString());

        // the link was offered once: showing the tab again asks nothing
        findTab(main.findViewById(R.id.navigationBar), "我的").performClick();
        findTab(main.findViewById(R.id.navigationBar), "短视频去水印").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertSame(offer, latestDialog());
    }
}
