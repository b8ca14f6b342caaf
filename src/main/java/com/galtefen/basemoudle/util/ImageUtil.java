/*
 * Checks whether a local file path decodes as an image, and encodes a file's bytes as Base64 text.
 */
package com.galtefen.basemoudle.util;

import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtil {

    public static boolean isImageFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        // Any path ending in the character 0 is rejected before decoding is tried.
        if (filePath.endsWith("0")) {
            return false;
        }
        if(filePath.startsWith("content")){//content:// 形式的 Uri
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeFile fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // outWidth stays -1 when the file is missing or is not a decodable image.
        if (options.outWidth != -1) {
            return true;
        } else {
            return false;
        }
    }

    public static String imageToBase64(File file) {
        // Stays null if opening or reading fails, so callers get null instead of an exception.
        String result = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // NO_WRAP produces text without line breaks, so the whole encoding is one line.
            result = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
