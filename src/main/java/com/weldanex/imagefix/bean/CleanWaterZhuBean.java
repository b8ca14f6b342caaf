/*
 * Gson target for the main watermark-removal response; code and type are ints, so absent keys read
 * as 0, which matches neither success nor a known type.
 */
package com.weldanex.imagefix.bean;

/**
 * 去水印主接口(alapi)的返回，code 为 200 时成功；data.type 1 是视频，2 是图集。
 */
public class CleanWaterZhuBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int type;
        /**
         * Field names keep the JSON's snake_case so Gson maps them without annotations.
         */
        private String video_url;
        private String cover_url;

        public int getType() {
            return type;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getCover_url() {
            return cover_url;
        }
    }
}
