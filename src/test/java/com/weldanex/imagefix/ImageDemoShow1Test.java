/*
 * Runs the older demo screen, ImageDemoShowActivity1, from a pick through its processing call. It
 * reuses ImageFeatureTest's static helpers for the config, the permission, a picture and the
 * picker. "from" selects the feature: 8 reaches the anime-style endpoint and 13 the sketch-style
 * one. A successful run charges 60 gold on the backend and, after signing out, 60 from the local
 * guest count. A failed one leaves the local count at 100.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.weldanex.imagefix.activity.ImageDealAfterShowActivity;
import com.weldanex.imagefix.activity.ImageDemoShowActivity1;
import com.weldanex.imagefix.activity.JinDouActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Host;

/** ImageDemoShowActivity1, the older demo screen whose processing goes through AliImageUtil. */
public class ImageDemoShow1Test extends AppTestBase {

    @Before
    public void newProcess() {
        // Needed before each test because the base class clears the SDK statics.
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cartoonFaceGoesThroughAliyunAndChargesTheGuestLocally() throws Exception {
        String uId = signIn(100).get("uId").getAsString();
        // Seeds the local guest gold at 100 so its later drop to 40 can be seen.
        SPUtil.put(JinDouActivity.LOCAL_JIN_DOU_NUM, 100);
        ImageFeatureTest.loadConfig();
        ImageFeatureTest.grantStorage();
        ImageDemoShowActivity1 screen = open(8);
        assertEquals("选择图片 (60金币)", ((TextView) screen.findViewById(R.id.btn_select)).getText().toString());
        File picked = ImageFeatureTest.picture("face.png");
        screen.findViewById(R.id.btn_select).performClick();
        ImageFeatureTest.answer(ImageFeatureTest.pickerOpened(), picked);

        // the backend takes the upload; the user signs out before the answer is shown (the screen
        // asks for a sign-in to pick, so this is how a guest reaches the result)
        long end = System.currentTimeMillis() + 20000;
        // Polls the backend's record every 20 ms, for up to 20 s, until the 60-gold charge lands
        // (100 - 60 = 40).
        while (server.user(uId).get("gold").getAsInt() != 40 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(40, server.user(uId).get("gold").getAsInt());
        // Clearing the stored user signs out, so the answer is handled as for a guest.
        SPUtil.put("USER_INFO_NEW", "");

        Intent shown = Host.follow(ImageDealAfterShowActivity.class).getIntent();
        assertEquals(picked.getPath(), shown.getStringExtra("before"));
        assertEquals(8, shown.getIntExtra("from", -1));
        assertEquals("anime", ImageFeatureTest.lastUpload(server,
                "btz.api.aliyun.oss.generateHumanAnimeStyle", "AlgoType"));
        // 100 - 60 = 40 in the local count as well.
        Host.waitFor(() -> (int) SPUtil.get(JinDouActivity.LOCAL_JIN_DOU_NUM, 0) == 40);
    }

    @Test
    public void failedProcessingSaysSoAndChargesNothing() throws Exception {
        signIn(100);
        SPUtil.put(JinDouActivity.LOCAL_JIN_DOU_NUM, 100);
        ImageFeatureTest.loadConfig();
        ImageFeatureTest.grantStorage();
        // down makes the sketch endpoint give no answer at all.
        server.down("/basic-api/btz.api.aliyun.oss.generateHumanSketchStyle");
        ImageDemoShowActivity1 screen = open(13);
        screen.findViewById(R.id.btn_select).performClick();
        ImageFeatureTest.answer(ImageFeatureTest.pickerOpened(), ImageFeatureTest.picture("face.png"));

        Host.waitFor(() -> "图片处理失败".equals(ShadowToast.getTextOfLatestToast()));
        // No result screen starts and the local count stays at 100.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(100, (int) SPUtil.get(JinDouActivity.LOCAL_JIN_DOU_NUM, 0));
    }

    private static ImageDemoShowActivity1 open(int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDemoShowActivity1.class);
        intent.putExtra("from", from);
        return Host.launch(ImageDemoShowActivity1.class, intent);
    }
}
