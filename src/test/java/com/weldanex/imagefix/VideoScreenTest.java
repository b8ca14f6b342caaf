/*
 * Tests the screen that plays a network video and saves it to the gallery. videoAddress posts a
 * share link to the parsing endpoint and takes data.url from the JSON reply. save registers a byte
 * sink for the first video row, launches PlaySaveNetVieoActivity with that address as the url
 * extra, then taps save and confirms. The success test compares the saved bytes with a direct
 * download and checks the inserted row. The failure test takes the served path down and also tries
 * an address with no file. videoAddress must run before client is used, because it is the one
 * place that creates it.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.weldanex.imagefix.activity.PlaySaveNetVieoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;

import cn.jzvd.JzvdStd;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.Host;

/** The video screen plays the address and saves the video to the gallery. */
public class VideoScreenTest extends AppTestBase {
    // made after the stand-in server has set the JVM's trust store
    private OkHttpClient client;
    /**
     * One buffer per test instance. It receives what the activity writes to the registered row, so
     * the first test can compare it byte for byte with the served video.
     */
    private final ByteArrayOutputStream album = new ByteArrayOutputStream();
    private ShadowContentResolver mediaStore;

    /** An address the stand-in serves a video at, as a watermark service hands it out. */
    private String videoAddress() throws IOException {
        client = new OkHttpClient();
        String answer = client.newCall(new Request.Builder().url("https://admin.meiwzj.com/media")
                .post(new FormBody.Builder().add("url", "https://v.douyin.com/iRNBho6/").build()).build())
                .execute().body().string();
        // A reply with no data object makes getAsJsonObject give null and the chained get throw,
        // so the test fails here rather than passing a null address on.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
    }

    /** Opens the screen for the address and confirms 保存; MediaStore's new row takes the bytes. */
    private PlaySaveNetVieoActivity save(String url) {
        mediaStore = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Robolectric's content resolver numbers inserted rows from 1. The activity's first insert
        // into the video table therefore yields this URI, and the stream it opens on that row
        // writes into album.
        mediaStore.registerOutputStream(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"), album);
        PlaySaveNetVieoActivity screen = Host.launch(PlaySaveNetVieoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlaySaveNetVieoActivity.class).putExtra("url", url));
        // The dialog asking whether to save must appear. Its button with id close_button is the
        // one that goes ahead.
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("是否保存视频？", ((TextView) latestDialog().findViewById(R.id.change_result_head)).getText().toString());
        latestDialog().findViewById(R.id.close_button).performClick();
        return screen;
    }

    @Test
    public void playsTheAddressAndSavesItsBytesAsAGalleryVideo() throws IOException {
        String url = videoAddress();
        byte[] served = client.newCall(new Request.Builder().url(url).build()).execute().body().bytes();

        PlaySaveNetVieoActivity screen = save(url);
        JzvdStd player = screen.findViewById(R.id.videoplayer);
        assertEquals(url, player.jzDataSource.getCurrentUrl());
        assertEquals("预览视频", player.titleTextView.getText().toString());

        // Right after confirming, the latest dialog must be the download progress dialog. A failed
        // cast here means no download was started.
        ProgressDialog progress = (ProgressDialog) latestDialog();
        Host.waitFor(() -> "下载完成，已成功保存到手机相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, progress.getProgress());
        assertEquals(1, mediaStore.getInsertStatements().size());
        ContentValues row = mediaStore.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaStore.getInsertStatements().get(0).getUri());
        assertEquals("video/mp4", row.getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertEquals("Movies/", row.getAsString(MediaStore.Video.Media.RELATIVE_PATH));
        // Without this check, two empty arrays would also compare equal.
        assertTrue(served.length > 0);
        assertArrayEquals(served, album.toByteArray());
        // The progress dialog need not close at once. One second of main-looper time is allowed
        // before it must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(progress.isShowing());
    }

    @Test
    public void aFailedDownloadSavesNothingAndSaysSo() throws IOException {
        String down = videoAddress();
        server.down(Uri.parse(down).getPath());

        // a dropped connection, then an address the server has no file at (404)
        for (String url : new String[]{down, "https://admin.meiwzj.com/files/missing.mp4"}) {
            save(url);
            ProgressDialog progress = (ProgressDialog) latestDialog();
            // Waiting for a toast that names this exact address stops the first attempt's toast
            // from satisfying the second.
            Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(url));
            assertEquals("下载失败 : " + url, ShadowToast.getTextOfLatestToast());
            assertFalse(progress.isShowing());
        }
        // Neither attempt may insert a row, so a failed download leaves no empty gallery entry.
        assertEquals(0, mediaStore.getInsertStatements().size());
    }
}
