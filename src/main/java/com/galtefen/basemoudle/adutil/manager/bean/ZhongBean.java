package com.galtefen.basemoudle.adutil.manager.bean;

import com.google.gson.JsonElement;

/**
 * One config entry of OutBean: a key of ConfigBean and its value.
 */
public class ZhongBean {
    private String Key;
    private JsonElement Value;

    public String getKey() {
        return Key;
    }

    public JsonElement getValue() {
        return Value;
    }
}
