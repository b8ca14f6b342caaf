/*
 * Plain response holder: code, msg and status, plus nested data with title, cover, video and
 * download URLs, type, a bigFile flag and image URLs.
 */
package com.weldanex.imagefix.bean;

import java.util.List;

public class MShiPinBean {

    public int code;
    public String msg;
    public DataDTO data;
    public int status;

    public static class DataDTO {

        public String title;
        public String cover;
        public String download_image;
        public String video;
        public String down;
        public String url;
        public String type;
        public boolean bigFile;
        public List<String> images;
    }
}
