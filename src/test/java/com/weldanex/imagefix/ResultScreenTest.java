/*
 * Launches ImageDealAfterShowActivity with a picked photo, a result file and a from code, then
 * exercises its three parts in order. First, the before/after comparison with a draggable divider.
 * Second, saving the result to the gallery behind a confirmation dialog. Third, viewing it full
 * screen in ImgDialog behind another dialog. Pictures and the drag gesture come from
 * ImageFeatureTest. The gallery is Robolectric's ShadowContentResolver, primed so the insert lands
 * on a URI whose output stream the test holds, which lets the saved bytes be compared with the
 * result file.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galtefen.basemoudle.util.InitSDKUtil;
import com.weldanex.imagefix.activity.ImageDealAfterShowActivity;
import com.weldanex.imagefix.dialog.ImgDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import standin.Host;

/** The result screen compares, saves to the gallery and shows the result full screen. */
public class ResultScreenTest extends AppTestBase {

    @Test
    public void resultIsComparedSavedAndViewedFullScreen() throws Exception {
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
        File before = ImageFeatureTest.picture("picked.png");
        // The file name matters: it is later expected as the gallery row's DISPLAY_NAME.
        File after = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1700000000000_result.png");
        Files.copy(ImageFeatureTest.picture("result.png").toPath(), after.toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDealAfterShowActivity.class);
        intent.putExtra("before", before.getPath());
        // The from extra picks the feature; 12 is the value paired with the title asserted below.
        intent.putExtra("from", 12);
        intent.putExtra("after", after.getPath());
        ImageDealAfterShowActivity screen = Host.launch(ImageDealAfterShowActivity.class, intent);

        // compare: the picked photo over the result
        assertEquals("老照片修复", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ImageView beforeView = screen.findViewById(R.id.image_before);
        ImageView afterView = screen.findViewById(R.id.image_after);
        // both pictures load (a file that cannot be read shows the error placeholder, a shape)
        Host.waitFor(() -> beforeView.getDrawable() instanceof BitmapDrawable && afterView.getDrawable() instanceof BitmapDrawable);
        View dragView = screen.findViewById(R.id.dragview);
        // The drag goes to a float third of the width, and the expected edge is the integer third.
        // For a 301 px view the drag target is 100.33f and rl_before's right edge must be 100.
        ImageFeatureTest.drag(dragView, dragView.getWidth() / 3f);
        assertEquals(dragView.getWidth() / 3, screen.findViewById(R.id.rl_before).getRight());

        // save: a new gallery row under DCIM holding the result's bytes
        ShadowContentResolver gallery = shadowOf(screen.getContentResolver());
        // The first insert is expected to get id 1 from this counter, which is why the output
        // stream below is registered at the /1 row URI.
        gallery.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Anything the screen writes to that row URI is captured in saved, so the file contents
        // can be checked.
        gallery.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("是否要保存图片？", ((TextView) latestDialog().findViewById(R.id.change_result_head)).getText().toString());
        // close_button confirms in this dialog; the save then runs at once, so the insert checks
        // can follow directly.
        latestDialog().findViewById(R.id.close_button).performClick();
        assertEquals(1, gallery.getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
        ContentValues row = gallery.getInsertStatements().get(0).getContentValues();
        assertEquals(after.getName(), row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/png", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(Environment.DIRECTORY_DCIM, row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The size check fails first, and more plainly, when nothing was written. The array
        // comparison then requires the result file's bytes to be copied unchanged.
        assertTrue(saved.size() > 0);
        assertArrayEquals(Files.readAllBytes(after.toPath()), saved.toByteArray());
        assertEquals("已成功保存至手机相册", ShadowToast.getTextOfLatestToast());

        // full screen: the result in ImgDialog, a tap closes it
        screen.findViewById(R.id.btn_look).performClick();
        assertEquals("确定查看图片吗？", ((TextView) latestDialog().findViewById(R.id.change_result_head)).getText().toString());
        // Confirming replaces the question with ImgDialog, so latestDialog now returns the viewer.
        latestDialog().findViewById(R.id.close_button).performClick();
        ImgDialog full = (ImgDialog) latestDialog();
        assertTrue(full.isShowing());
        ViewPager pager = full.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        // The pager creates its page view after layout, so the wait covers both the page appearing
        // and its bitmap finishing loading.
        Host.waitFor(() -> pager.getChildCount() == 1 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        pager.getChildAt(0).performClick();
        assertFalse(full.isShowing());
    }
}
