/*
 * Gson target for the image-processing response, whose result URL sits two levels deep.
 */
package com.weldanex.imagefix.bean;

/**
 * 阿里云图片处理的返回，结果图片地址在 data.data.imageURL。
 */
public class AliDealImageResultBean {

    private boolean isSuccess;
    private DataBeanX data;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    /**
     * data and the inner data can each be null when the response lacks them, so callers check both
     * before reading imageURL.
     */
    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private DataBean data;

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {

        private String imageURL;

        public String getImageURL() {
            return imageURL;
        }
    }
}
