/*
 * Gson fills the fields by name from the order-creation answer. isSuccess is boxed, so a missing
 * flag reads as null rather than false, and data is null when the answer has no data.
 */
package com.galtefen.basemoudle.loginVip;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of order creation: the fields WeChat Pay's PayReq needs.
 */
public class OrderInfoBean {

    /**
     * Because this is boxed, compare it with Boolean.TRUE.equals; unboxing a missing flag would
     * throw.
     */
    private Boolean isSuccess;
    private DataBean data;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every value is kept as the string that was sent, timestamp included, because PayReq takes
     * strings.
     */
    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * JSON "package", a Java keyword.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
