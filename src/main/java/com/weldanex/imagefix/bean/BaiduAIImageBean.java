/*
 * Holds a log id and a Base64 image string, and turns the string into a temporary PNG file on
 * request.
 */
package com.weldanex.imagefix.bean;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaiduAIImageBean {

    private String log_id;
    private String image;

    /**
     * Decodes again on each call, so every call creates a new temp file.
     */
    public File getImage() {
        return base64ToFile(image);
    }


    /**
     * Returns null for a null or empty string. Invalid Base64 makes Base64.decode throw
     * IllegalArgumentException outside the try. On an IOException the result is null if the temp
     * file was not created, or else a possibly incomplete file.
     */
    public File base64ToFile(String base64) {
        FileOutputStream out = null;
        File picFile = null;
        if (null == base64 || "".equals(base64))
            return null;
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        try {
            // Creates a uniquely named file in the default temp directory, with prefix "tmp" and
            // suffix ".png".
            picFile = File.createTempFile("tmp", ".png");
            out = new FileOutputStream(picFile);
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return picFile;


    }
}
