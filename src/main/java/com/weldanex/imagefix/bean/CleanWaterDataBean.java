/*
 * Gson target for one watermark-removal response; a missing code reads as 0, so such a response
 * never counts as success.
 */
package com.weldanex.imagefix.bean;

import java.util.List;

/**
 * 去水印第二个接口的返回，code 为 100 时成功；pics 非空表示图集。
 */
public class CleanWaterDataBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * voideurl is spelled as the JSON key is; renaming it would stop Gson filling it.
         */
        private String voideurl;
        private String photo;
        private List<String> pics;

        public String getVoideurl() {
            return voideurl;
        }

        public String getPhoto() {
            return photo;
        }

        public List<String> getPics() {
            return pics;
        }
    }
}
