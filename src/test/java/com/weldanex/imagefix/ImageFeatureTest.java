/*
 * Follows ImageDemoShowActivity from the select button through the permission, sign-in and gold
 * checks, the picture selector, the upload and the result screen. The static helpers here are
 * shared with ImageDemoShow1Test, so changing them affects both. A typical test signs in, loads
 * the config and grants storage. It then opens the screen with a from code and clicks select.
 * Finally it feeds a file into the selector's result callback as if the user had chosen it.
 * lastUpload reads the multipart body the server recorded, to check which style or algorithm value
 * the app sent.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.privacy.PrivacyDialog;
import com.galtefen.basemoudle.util.DensityUtil;
import com.galtefen.basemoudle.util.GlideEngine;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.weldanex.imagefix.activity.ImageDealAfterShowActivity;
import com.weldanex.imagefix.activity.ImageDemoShowActivity;
import com.weldanex.imagefix.activity.JinDouActivity;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;
import standin.Host;
import standin.StandInServer;

/** The photo feature screen, from 选择图片 to the processed result. */
public class ImageFeatureTest extends AppTestBase {

    @Before
    public void initSDK() {
        // Done before each test because the base class resets the SDK statics.
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
    }

    @Test
    public void styleTransferIsChargedUploadedAndShown() throws Exception {
        String uId = signIn(100).get("uId").getAsString();
        loadConfig();
        grantStorage();
        // from 4 is the style-transfer screen, whose button shows a 60-gold charge.
        ImageDemoShowActivity screen = open(4);
        assertEquals("选择图片 (60金币)", text(screen.findViewById(R.id.btn_select)));

        // style tags: 铅笔 becomes the only one selected
        ViewGroup tags = screen.findViewById(R.id.id_flowlayout);
        // Nine style tags; the first starts selected.
        assertEquals(9, tags.getChildCount());
        assertTrue(isSelected(tags.getChildAt(0)));
        tags.getChildAt(1).performClick();
        // Selection is exclusive: after tag 1 is clicked, only it is highlighted.
        for (int i = 0; i < tags.getChildCount(); i++) {
            assertEquals(i == 1, isSelected(tags.getChildAt(i)));
        }

        File picked = picture("picked.png");
        screen.findViewById(R.id.btn_select).performClick();
        SelectorConfig picker = pickerOpened();
        assertTrue(picker.imageEngine instanceof GlideEngine);
        assertEquals(SelectModeConfig.SINGLE, picker.selectionMode);
        assertFalse(picker.isDisplayCamera);
        answer(picker, picked);

        // Host.follow picks up the activity that the result callback started.
        ImageDealAfterShowActivity result = Host.follow(ImageDealAfterShowActivity.class);
        Intent shown = result.getIntent();
        assertEquals(picked.getPath(), shown.getStringExtra("before"));
        assertEquals(4, shown.getIntExtra("from", -1));
        File after = new File(shown.getStringExtra("after"));
        // The processed image is written under the screen's cache directory.
        assertTrue(after.getPath().startsWith(screen.getCacheDir().getPath()));
        assertTrue(after.length() > 0);
        // 100 - 60 = 40 on the backend; the locally stored user catches up later, hence the wait.
        assertEquals(40, server.user(uId).get("gold").getAsInt());
        Host.waitFor(() -> UserUtil.getUserBean().getGold() == 40);
        // 铅笔 was sent as the style
        assertEquals("pencil", lastUpload(server, "btz.api.baidu.ai.styleTrans", "StyleTrans"));
    }

    @Test
    public void signedOutPickAsksToSignInAndOpensNothing() {
        grantStorage();
        ImageDemoShowActivity screen = open(0);
        screen.findViewById(R.id.btn_select).performClick();
        // Signed out, this prompt appears and the selector never starts.
        assertEquals("请先登录!", text(latestDialog().findViewById(R.id.change_result_head)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutStoragePermissionTheExplanationComesFirst() {
        signIn(100);
        ImageDemoShowActivity screen = open(0);
        screen.findViewById(R.id.btn_select).performClick();
        // Without READ_MEDIA_IMAGES nothing starts until the explanation dialog is accepted.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AlertDialog explanation = (AlertDialog) latestDialog();
        assertTrue(texts(explanation.getWindow().getDecorView()).contains("读写系统文件权限"));
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the positive button and idling the main looper is enough for the selector to
        // open.
        shadowOf(Looper.getMainLooper()).idle();
        pickerOpened();
    }

    @Test
    public void tooLittleGoldOffersTheGoldScreenAndUploadsNothing() throws Exception {
        signIn(50);
        loadConfig();
        grantStorage();
        ImageDemoShowActivity screen = open(4);
        screen.findViewById(R.id.btn_select).performClick();
        // The gold check comes after the pick: 50 gold against a 60 charge.
        answer(pickerOpened(), picture("picked.png"));

        Dialog dialog = latestDialog();
        assertEquals("金币不足，请前往获取金币", text(dialog.findViewById(R.id.change_result_head)));
        // no upload: the upload puts up its loading dialog before it starts
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof LoadingDialog));
        // The dialog's close_button leads to the gold screen.
        dialog.findViewById(R.id.close_button).performClick();
        Host.follow(JinDouActivity.class);
    }

    @Test
    public void failedBackendAnswerShowsTheToastAndChargesNothing() throws Exception {
        String uId = signIn(100).get("uId").getAsString();
        loadConfig();
        grantStorage();
        // an answer that is no JSON, then no answer at all
        server.broken("/basic-api/btz.api.baidu.ai.styleTrans");
        // The first pass meets a non-JSON answer; the second meets no answer at all, because
        // server.down runs at the end of the first pass.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            ImageDemoShowActivity screen = open(4);
            screen.findViewById(R.id.btn_select).performClick();
            answer(pickerOpened(), picture("picked.png"));

            // Both kinds of failure end in the same toast.
            Host.waitFor(() -> "图片处理失败,建议先发送到QQ或微信后，重新保存图片再进行处理2".equals(ShadowToast.getTextOfLatestToast()));
            // the loading dialog goes away
            Host.waitFor(() -> !latestDialog().isShowing());
            server.down("/basic-api/btz.api.baidu.ai.styleTrans");
            // the picker opens again only 600 ms after it last did
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Neither attempt charged gold or opened a result screen.
        assertEquals(100, server.user(uId).get("gold").getAsInt());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void draggingClipsTheBeforeImageWithinTheWidth() {
        ImageDemoShowActivity screen = open(4);
        View drag = screen.findViewById(R.id.dragview);
        View before = screen.findViewById(R.id.rl_before);
        int width = drag.getWidth();
        assertTrue(width > 0);
        // The split is held within [half, width - half]; a drag to width + 100 settles at width -
        // half, and one to -100 settles at half.
        int half = DensityUtil.dp2px(13);

        // a style tag before any drag: once the pictures are in, the delayed crop puts the split
        // at the handle, at the right edge
        ((ViewGroup) screen.findViewById(R.id.id_flowlayout)).getChildAt(2).performClick();
        Host.waitFor(() -> loaded(screen, R.id.image_before) && loaded(screen, R.id.image_after));
        // 500 ms of looper time lets the delayed crop run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(width - half, before.getRight());
        drag(drag, width / 2f);
        // A drag to the middle puts rl_before's right edge at width / 2.
        assertEquals(width / 2, before.getRight());
        drag(drag, width + 100);
        assertEquals(width - half, before.getRight());
        drag(drag, -100);
        assertEquals(half, before.getRight());
    }

    /** The config from the backend, as the app's start loads it: charges on. */
    static void loadConfig() {
        // A one-element array so the callback lambda can set it.
        boolean[] loaded = new boolean[1];
        // Calls the config load directly on a plain created activity and waits for its callback
        // instead of launching the app's start screen.
        PrivacyDialog.getADWeight(Robolectric.buildActivity(Activity.class).create().get(), 0, psdStart -> loaded[0] = true);
        Host.waitFor(() -> loaded[0]);
        assertTrue(BaseSplashActivity.isApplyQuanXian);
    }

    static void grantStorage() {
        // Granted on the application, which covers every screen the test opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    private static ImageDemoShowActivity open(int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDemoShowActivity.class);
        intent.putExtra("from", from);
        return Host.launch(ImageDemoShowActivity.class, intent);
    }

    /** The picker's screen came up; its settings as the screen gave them. */
    static SelectorConfig pickerOpened() {
        // Fails unless the selector's activity was started; the config comes from the selector's
        // shared provider, as the screen last set it.
        Host.follow(PictureSelectorSupporterActivity.class);
        return SelectorProviders.getInstance().getSelectorConfig();
    }

    /** Plays the picker's answer: the user chose that file. */
    static void answer(SelectorConfig picker, File file) {
        // Builds a LocalMedia for the file with its real path set, then calls the screen's result
        // listener directly, as the selector does after a pick.
        LocalMedia media = LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), file.getPath());
        media.setRealPath(file.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        picker.onResultCallListener.onResult(result);
    }

    static File picture(String name) throws Exception {
        // A 120x80 solid red PNG in the files directory, small but valid for decoding and upload.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static boolean isSelected(View tag) {
        // A tag counts as selected when its GradientDrawable fill is colorPrimary.
        int selected = tag.getContext().getColor(R.color.colorPrimary);
        return ((GradientDrawable) tag.getBackground()).getColor().getDefaultColor() == selected;
    }

    /** Glide has put the picture in (before, the view shows its shape placeholder). */
    private static boolean loaded(Activity screen, int id) {
        return ((ImageView) screen.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    static void drag(View view, float x) {
        // A down at the view's centre, a move to x and an up at x, 10 ms apart, all at y 10.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A text field of the last upload the backend received at that endpoint. */
    static String lastUpload(StandInServer server, String endpoint, String field) {
        RecordedRequest request = server.received("/basic-api/" + endpoint);
        // Matches one multipart part: the header line naming the field, any further header lines,
        // a blank line, then the value line, captured as group 1; a StyleTrans part holding pencil
        // yields "pencil". clone() reads a copy, so the recorded body can be read again by later
        // calls.
        Matcher part = Pattern.compile("name=\"" + field + "\"\r\n(?:.+\r\n)*\r\n(.*)\r\n")
                .matcher(request.getBody().clone().readUtf8());
        // null when no such field was sent.
        return part.find() ? part.group(1) : null;
    }
}
