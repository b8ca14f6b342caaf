package com.galtefen.basemoudle.loginVip;

/**
 * Answer of the sign-in and user-info requests. isSuccess is boxed, so it is null when the field
 * is absent.
 */
public class LoginInfoBean {

    private Boolean isSuccess;
    private UserBean data;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public UserBean getData() {
        return data;
    }
}
