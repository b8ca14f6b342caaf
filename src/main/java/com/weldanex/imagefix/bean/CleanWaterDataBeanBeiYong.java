/*
 * Mutable result bean: unlike the other response beans it has setters, so results of other
 * response types can be copied into this shape before reaching the page.
 */
package com.weldanex.imagefix.bean;

/**
 * 去水印备用接口的返回，也是三个接口交给页面的统一结果：视频地址 url 和封面 img。
 */
public class CleanWaterDataBeanBeiYong {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * url holds the video address and img its cover; either may be null if the response omits
         * it.
         */
        private String url;
        private String img;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
