package com.galtefen.basemoudle.wxlogin;

import android.app.Activity;

import com.galtefen.basemoudle.BaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class LoginTools {

    /**
     * Opens WeChat's sign-in. The code comes back in WXEntryActivity, which posts it as 10067.
     */
    public static void wxLogin(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "imagefix_wx_login";
        BaseApplication.getWxApi().sendReq(req);
    }
}
