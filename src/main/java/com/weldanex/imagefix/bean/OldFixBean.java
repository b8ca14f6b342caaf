/*
 * Holds a list of media entries and decodes the first entry's Base64 media_data into a temporary
 * PNG file. Only index 0 is ever read, so any later entries are ignored.
 */
package com.weldanex.imagefix.bean;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class OldFixBean {

    List<ImageBean> media_info_list;

    /**
     * Returns null when the list is null or empty. Otherwise it decodes entry 0 and makes a new
     * temp file on each call.
     */
    public File getMedia_data() {
        if (media_info_list != null && media_info_list.size() > 0) {
            return base64ToFile(media_info_list.get(0).getMedia_data());
        } else {
            return null;
        }
    }


    /**
     * Same decoding as the image bean. Null or empty input gives null, and invalid Base64 throws
     * from Base64.decode outside the try. An IOException gives null or a partly written file,
     * depending on whether createTempFile succeeded.
     */
    public File base64ToFile(String base64) {
        FileOutputStream out = null;
        File picFile = null;
        if (null == base64 || "".equals(base64))
            return null;
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        try {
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

    /**
     * Single media entry carrying the Base64 text decoded by getMedia_data.
     */
    public static class ImageBean {

        String media_data;

        public String getMedia_data() {
            return media_data;
        }

        public void setMedia_data(String media_data) {
            this.media_data = media_data;
        }
    }
}
