/*
 * Parses the user JSON stored in SPUtil under USER_INFO_NEW into a UserBean on every call; a
 * non-empty user id counts as logged in.
 */
package com.galtefen.basemoudle.util;

import android.text.TextUtils;

import com.galtefen.basemoudle.loginVip.UserBean;

public class UserUtil {
    private static UserBean userBean;



    public static String getUserId() {
        return getUserBean().getuId();
    }

    public static UserBean getUserBean() {
        String json = (String) SPUtil.get("USER_INFO_NEW", "");
        userBean = JsonUtil.parseJsonToBean(json, UserBean.class);
        // The empty bean lets callers chain getters without hitting null.
        if (userBean == null) {
            userBean = new UserBean();
        }
        return userBean;
    }

    public static Boolean isLogin() {
        return !TextUtils.isEmpty(getUserBean().getUId());
    }
}
