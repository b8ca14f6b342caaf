/*
 * Gson fills these fields by reflection, so their names must match the JSON keys.
 */
package com.weldanex.imagefix.bean;

/**
 * 百度图片处理的返回，data 直接是结果图片地址。
 */
public class BaiduDealImageResultBean {

    private boolean isSuccess;
    private String data;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getData() {
        return data;
    }
}
