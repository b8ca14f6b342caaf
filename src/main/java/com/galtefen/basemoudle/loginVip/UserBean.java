package com.galtefen.basemoudle.loginVip;

/**
 * The signed-in user as the backend sends it and as it is stored under USER_INFO_NEW.
 */
public class UserBean {

    private String uId = "";
    private String nickName;
    private int gold;

    public String getUId() {
        return uId;
    }

    public String getuId() {
        return uId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGold() {
        return gold;
    }
}
