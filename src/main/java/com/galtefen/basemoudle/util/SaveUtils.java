/*
 * Copies a local video or image file into the shared media collections: each public method
 * describes the file in ContentValues, then copyToMediaStore inserts a row and streams the bytes
 * into it. The display name is the file's own name and the MIME type is fixed at video/mp4 or
 * image/jpeg, whatever the file really holds.
 */
package com.galtefen.basemoudle.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a finished file into the phone's gallery through MediaStore. From API 29 videos go to
 * Movies/ and images to DCIM/. A failed copy throws, so the caller reports the failure.
 */
public class SaveUtils {

    public static void saveVideoToAlbum(Context context, String path) throws IOException {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // RELATIVE_PATH only exists from API 29; below that the column is left out of the values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/");
        }
        copyToMediaStore(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, file);
    }

    public static void saveImgFileToAlbum(Context context, String path) throws IOException {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/");
        }
        copyToMediaStore(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, file);
    }

    /**
     * Inserts the row, then streams the file into it.
     */
    private static void copyToMediaStore(Context context, Uri collection, ContentValues values, File file) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        // The insert comes first so there is a content Uri to write into; a null Uri means the
        // provider refused the row.
        Uri uri = resolver.insert(collection, values);
        if (uri == null) {
            throw new IOException("MediaStore insert failed: " + collection);
        }
        InputStream in = new FileInputStream(file);
        OutputStream out = resolver.openOutputStream(uri);
        try {
            // Copies in 8 KB chunks; read returns -1 at end of file, and only len bytes of each
            // chunk are written, so a short last chunk adds no stale bytes.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            // Both streams are closed whether or not the copy fails, and any IOException still
            // reaches the caller.
            in.close();
            out.close();
        }
    }
}
