/*
 * Exercises the shared helper classes directly, outside any screen. ImageFactory's decode, quality
 * and scaling steps are chained as a photo upload chains them. Request headers are checked against
 * an MD5 that the test computes itself. Sign-in state, the event bus, and the date, file, image
 * and wallpaper helpers are each given ordinary and edge inputs. The private noise and jpeg
 * helpers supply the image data. noise uses a fixed seed, so every run compresses identical pixels
 * and the size-dependent assertions stay stable.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.galtefen.basemoudle.loginVip.OkhttpInfoUtil;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.rxbus.RxCodeConstants;
import com.galtefen.basemoudle.util.DateUtils;
import com.galtefen.basemoudle.util.FileUtil;
import com.galtefen.basemoudle.util.ImageUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.util.WallPaperUtil;
import com.weldanex.imagefix.util.ImageFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.Request;

/** The base-module helpers as their callers use them. */
public class BaseHelpersTest extends AppTestBase {
    /**
     * The Robolectric application; its cache, files and external directories are where the helpers
     * under test read and write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedPhotoIsCompressedScaledAndSavedAsForUpload() throws IOException {
        // as DealImageUtil prepares a photo for colourising (type 0); a square one is scaled too
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // Each row holds the source width and height, then the expected saved width and height.
        // 1600x1000 must end at 800x500 and 1600x1600 at 800x800, so the aspect ratio is kept.
        for (int[] size : new int[][]{{1600, 1000, 800, 500}, {1600, 1600, 800, 800}}) {
            // Written at quality 100, so the file on disk is as large as the encoder makes it for
            // these pixels.
            Files.write(photo.toPath(), jpeg(noise(size[0], size[1]), 100));
            Bitmap bitmap = ImageFactory.getBitmap(photo.getPath());
            bitmap = ImageFactory.compressImage(bitmap, 3072);
            // ratioAndGenThumb returns the file it wrote; only that file's location, format and
            // size are checked below, not its bytes.
            File upload = ImageFactory.ratioAndGenThumb(bitmap, 800, 64);

            // Saved uploads go to an imagefix folder under the app's external Movies directory,
            // not the cache.
            assertEquals(new File(app.getExternalFilesDir("Movies"), "imagefix"), upload.getParentFile());
            BitmapFactory.Options saved = new BitmapFactory.Options();
            saved.inJustDecodeBounds = true;
            // With inJustDecodeBounds only the header is read, so outMimeType, outWidth and
            // outHeight are filled without decoding any pixels.
            BitmapFactory.decodeFile(upload.getPath(), saved);
            // The saved upload is a PNG even though the source photo was a JPEG.
            assertEquals("image/png", saved.outMimeType);
            assertEquals(size[2], saved.outWidth);
            assertEquals(size[3], saved.outHeight);
        }
        // the square file sampled from disk
        assertEquals(800, ImageFactory.ratio(photo.getPath(), 800, 800).getWidth());
    }

    @Test
    public void compressImageKeepsTheBestQualityWithinTheLimit() throws IOException {
        Bitmap picture = noise(600, 600);
        // The limit is a third of the full-quality size in whole KB, so a step below quality 100
        // is needed; the assertion below confirms that.
        int limit = jpeg(picture, 100).length / 1024 / 3;
        int quality = 100;
        // Repeats the expected stepping: start at 100 and drop by 10 while the size in whole KB
        // exceeds the limit. Because of integer division a 300.9 KB result counts as 300 and
        // passes a limit of 300.
        while (jpeg(picture, quality).length / 1024 > limit) {
            quality -= 10;
        }
        assertTrue(quality < 100);
        byte[] best = jpeg(picture, quality);
        // sameAs compares pixels, so compressImage must return the decode of exactly the quality
        // that the loop found, not merely some smaller image.
        assertTrue(ImageFactory.compressImage(picture, limit).sameAs(BitmapFactory.decodeByteArray(best, 0, best.length)));

        // a limit that no quality reaches: quality 0 is the last try
        byte[] lowest = jpeg(picture, 0);
        assertTrue(ImageFactory.compressImage(picture, 0).sameAs(BitmapFactory.decodeByteArray(lowest, 0, lowest.length)));
        File out = new File(app.getCacheDir(), "lowest.jpg");
        // compressAndGenImage writes the bytes of that same quality-0 attempt to the path, so the
        // file matches it byte for byte.
        ImageFactory.compressAndGenImage(picture, out.getPath(), 0);
        assertArrayEquals(lowest, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void requestsAreSignedWithMd5OfAppIdTimeAndGuidTwice() throws Exception {
        // The request is only built, never sent; only its headers are read.
        Request request = OkhttpInfoUtil.getNoUidRequest("https://api.example/basic-api/btz.api.app.config.get");
        String time = request.header("time");
        // time is a local date-time with seconds, and it is this exact string that goes into the
        // signature.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        String signed = request.header("appId") + time + request.header("guid") + request.header("guid");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // %032x keeps leading zeros, so the expected sign is always 32 lowercase hex digits; a
        // digest starting with byte 0x0a renders as "0a…".
        assertEquals(String.format("%032x", new BigInteger(1, md5)), request.header("sign"));
    }

    @Test
    public void signedInMeansAStoredUserWithAnId() {
        // A new install has no stored user.
        assertFalse(UserUtil.isLogin());
        // a guest's requests still go out, with an empty uId
        assertEquals("", OkhttpInfoUtil.getRequest("https://api.example/x").header("uId"));
        String uId = signIn(50).get("uId").getAsString();
        assertTrue(UserUtil.isLogin());
        assertEquals(uId, UserUtil.getUserId());
        assertEquals(50, UserUtil.getUserBean().getGold());
        // A stored user without a uId does not count as signed in, even with gold.
        SPUtil.put("USER_INFO_NEW", "{\"nickName\":\"n\",\"gold\":5}");
        assertFalse(UserUtil.isLogin());
        // An unparsable stored value also reads as signed out rather than throwing.
        SPUtil.put("USER_INFO_NEW", "not json");
        assertFalse(UserUtil.isLogin());
    }

    @Test
    public void rxBusDeliversOnlyTheCodeAskedFor() {
        List<String> got = new ArrayList<>();
        RxBus.getDefault().toObservable(RxCodeConstants.UPDATE_USER_INFO_NEW, String.class).subscribe(got::add);
        RxBus.getDefault().post(RxCodeConstants.WX_PAY_SUCCESS, "paid");
        RxBus.getDefault().post(RxCodeConstants.UPDATE_USER_INFO_NEW, "user");
        // The right code with an Integer payload is dropped as well, so delivery filters on both
        // the code and the type.
        RxBus.getDefault().post(RxCodeConstants.UPDATE_USER_INFO_NEW, 7);
        assertEquals(Collections.singletonList("user"), got);
    }

    @Test
    public void lastDayOfMonth() {
        // 2024 is a leap year; 2100 is divisible by 100 but not by 400, so its February has 28
        // days.
        assertEquals(29, DateUtils.getLastDayOfMonth(2024, 2));
        assertEquals(28, DateUtils.getLastDayOfMonth(2100, 2));
        // Months are 1-based: 11 gives November's 30 days and 12 gives December's 31.
        assertEquals(30, DateUtils.getLastDayOfMonth(2023, 11));
        assertEquals(31, DateUtils.getLastDayOfMonth(2023, 12));
    }

    @Test
    public void filesAndImages() throws IOException {
        File text = new File(app.getFilesDir(), "note.txt");
        // Multi-byte UTF-8 text and a trailing newline must come back unchanged.
        Files.write(text.toPath(), "照片修复 3.7.5\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("照片修复 3.7.5\n", FileUtil.readFileAsString(text.getPath()));
        // a character whose bytes cross the 10 KB read chunks
        String across = new String(new char[10239]).replace('\0', 'a') + "照片修复";
        // 10239 one-byte letters put the first Chinese character's three UTF-8 bytes at offsets
        // 10239 to 10241, straddling the 10240-byte boundary, so decoding each chunk on its own
        // would corrupt that character.
        Files.write(text.toPath(), across.getBytes(StandardCharsets.UTF_8));
        assertEquals(across, FileUtil.readFileAsString(text.getPath()));
        try {
            FileUtil.readFileAsString(new File(app.getFilesDir(), "none.txt").getPath());
            // Reached only if no exception was thrown; a missing file must surface as
            // FileNotFoundException.
            throw new AssertionError("read a missing file");
        } catch (FileNotFoundException expected) {
            // as it should
        }

        File png = new File(app.getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            noise(40, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(ImageUtil.isImageFile(png.getPath()));
        assertFalse(ImageUtil.isImageFile(text.getPath()));
        // A content URI is not a path on disk and is rejected.
        assertFalse(ImageUtil.isImageFile("content://media/external/images/media/12"));
        // The expected value is java.util's basic encoder: standard alphabet, padded, no line
        // breaks.
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(png.toPath())), ImageUtil.imageToBase64(png));
    }

    @Test
    public void lockWallpaperIsOfferedThroughTheFileProvider() throws IOException {
        File picture = new File(app.getCacheDir(), "wall.png");
        // The name ends in .png but the bytes are JPEG; only the shared URI is checked, never the
        // content.
        Files.write(picture.toPath(), jpeg(noise(20, 20), 90));
        // from a screen, as startActivity without a new task needs
        WallPaperUtil.setLockWallPaper(Robolectric.buildActivity(Activity.class).setup().get(), picture);

        // The first started intent is a chooser that wraps the real attach intent.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("设置壁纸", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The cache directory is exposed under the provider's cache path, so a file in the cache
        // yields this URI.
        assertEquals(Uri.parse("content://com.weldanex.imagefix.fileprovider/cache/wall.png"), attach.getData());
        // Without the read grant the receiving app could not open the content URI.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static Bitmap noise(int width, int height) {
        Random random = new Random(7);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is forced to 0xff so every pixel is opaque; nextInt(0x1000000) gives a random
            // 24-bit RGB value, which JPEG compresses poorly.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Encodes in memory; used both to write test files and to compute expected compression
     * results.
     */
    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
