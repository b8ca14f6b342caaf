/*
 * Declares int codes that tag app events for WeChat pay, login and user info, user-info updates
 * and ad counts.
 */
package com.galtefen.basemoudle.rxbus;

public interface RxCodeConstants {
    int WX_PAY_SUCCESS = 10066;// 微信支付成功
    int WX_LOGIN_SUCCESS = 10067;// 微信登录成功
    int WX_GET_USERINFO_SUCCESS = 10068;// 微信获取用户信息成功
    int UPDATE_USER_INFO_NEW = 10070;// 更新用户信息
    int UPDATE_AD_NUM = 10071;// 广告展示数量
}
