/*
 * Wraps a response made of a code, message, extras, timestamp, success flag and a list of
 * ZhongBean items, exposed through plain getters and setters. Every field is a boxed or reference
 * type, so each one can be null.
 */
package com.galtefen.basemoudle.adutil.manager.bean;

import java.util.List;

public class OutBean {

    /**
     * Boxed types mean getCode, getTimestamp and getSuccess may return null; unboxing them
     * directly into int, long or boolean would throw.
     */
    private Integer Code;
    private Object Message;
    private Object Extras;
    private Long Timestamp;
    private Boolean IsSuccess;
    private List<ZhongBean> Data;

    public Integer getCode() {
        return Code;
    }

    public void setCode(Integer code) {
        Code = code;
    }

    public List<ZhongBean> getData() {
        return Data;
    }

    public void setData(List<ZhongBean> data) {
        Data = data;
    }


    /**
     * Reads and writes the IsSuccess field despite the shorter accessor name.
     */
    public Boolean getSuccess() {
        return IsSuccess;
    }

    public void setSuccess(Boolean success) {
        IsSuccess = success;
    }

    public Object getMessage() {
        return Message;
    }

    public void setMessage(Object message) {
        Message = message;
    }

    public Object getExtras() {
        return Extras;
    }

    public void setExtras(Object extras) {
        Extras = extras;
    }

    public Long getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(Long timestamp) {
        Timestamp = timestamp;
    }
}
