/*
 * Covers WeChat sign-in end to end. The Mine tab's login button sends an auth request to WeChat. A
 * reply is delivered back through the WeChat SDK's own message channel to WXEntryActivity, and the
 * main screen then shows the account the server holds. installWeChat makes the SDK see an
 * installed, signed WeChat; answerFromWeChat and weChatSends build a reply and return the entry
 * screen it starts. Cancelled or denied replies must post nothing on the WX_LOGIN_SUCCESS channel
 * and leave the user signed out. The last test checks where each Mine row leads.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtefen.basemoudle.loginVip.UserBean;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.rxbus.RxCodeConstants;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.weldanex.imagefix.activity.ExitLoginActivity;
import com.weldanex.imagefix.activity.JinDouActivity;
import com.weldanex.imagefix.activity.MainActivity;
import com.weldanex.imagefix.activity.SettingActivity;
import com.weldanex.imagefix.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.Host;

/** WeChat sign-in, and the Mine tab. */
public class SignInTest extends AppTestBase {

    @Test
    public void weChatSignInStoresTheNewUserAndShowsItInTheMineTab() throws Exception {
        // Installed first so the login click can hand off to a WeChat package the SDK accepts.
        installWeChat();
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
        MainActivity main = Host.launch(MainActivity.class);
        MainScreenTest.openTab(main, "我的");
        // Signed-out state: only the login button shows, while user info and the account row are
        // gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_user_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_account).getVisibility());

        main.findViewById(R.id.tv_login).performClick();
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Rebuilding the request from the started intent's extras reads back the scope and state
        // the app sent. The state is echoed in the reply, as WeChat would echo it.
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        // ERR_OK with a code is a granted authorisation; the entry screen must finish right after
        // handing it on.
        WXEntryActivity entry = answerFromWeChat(BaseResp.ErrCode.ERR_OK, "code-from-wechat", req.state);
        assertTrue(entry.isFinishing());
        TextView name = main.findViewById(R.id.tv_nick_name);
        // The nickname appears only after the code has been turned into a user, so the test waits
        // for it to be non-empty.
        Host.waitFor(() -> name.getText().length() > 0);

        UserBean stored = UserUtil.getUserBean();
        // The server's record for the stored uid is the reference that nickname, id and gold on
        // screen must match.
        JsonObject account = server.user(stored.getUId());
        assertEquals(account.get("nickName").getAsString(), name.getText().toString());
        assertEquals(100, account.get("gold").getAsInt());   // UserRegisterDonateGold for a new account
        assertEquals("ID：" + stored.getUId(), ((TextView) main.findViewById(R.id.tv_uid)).getText().toString());
        assertEquals("金币：100", ((TextView) main.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_account).getVisibility());
    }

    @Test
    public void cancelledOrDeniedAuthPostsNoCode() throws Exception {
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
        List<String> codes = new ArrayList<>();
        // Every code posted on the login channel is collected, so an empty list afterwards proves
        // neither reply posted one.
        RxBus.getDefault().toObservable(RxCodeConstants.WX_LOGIN_SUCCESS, String.class).subscribe(codes::add);

        assertTrue(answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null, "s").isFinishing());
        // This denied reply carries a code, yet must still post nothing: the error code alone
        // decides.
        assertTrue(answerFromWeChat(BaseResp.ErrCode.ERR_AUTH_DENIED, "denied", "s").isFinishing());
        Host.waitFor(() -> true);
        assertTrue(codes.isEmpty());
        assertFalse(UserUtil.isLogin());
    }

    @Test
    public void mineRowsOpenGoldSettingsAndAccountScreens() {
        signIn(100);
        MainActivity main = Host.launch(MainActivity.class);
        MainScreenTest.openTab(main, "我的");
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.rl_setting));
        assertEquals(JinDouActivity.class.getName(), opened(main, R.id.rl_jindou));
        assertEquals(ExitLoginActivity.class.getName(), opened(main, R.id.rl_account));
    }

    /**
     * Clicks the row and returns the class name of the activity it started. getNextStartedActivity
     * consumes that intent, so consecutive calls each see only their own click.
     */
    private static String opened(MainActivity main, int row) {
        main.findViewById(row).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** A WeChat app that the SDK accepts: its package with WeChat's signature. */
    static void installWeChat() throws Exception {
        // The signature string is read by reflection from the SDK's own private constant, so the
        // installed package carries exactly what the SDK checks. If the field is absent,
        // getDeclaredField throws and the test fails there.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer to the sign-in, sent as WeChat sends it, handed to the app's entry screen. */
    static WXEntryActivity answerFromWeChat(int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        return weChatSends(resp, WXEntryActivity.class);
    }

    /** An answer sent as WeChat sends it (the SDK's own channel), then the entry screen it starts. */
    static <T extends Activity> T weChatSends(BaseResp resp, Class<T> entry) {
        Bundle bundle = new Bundle();
        // toBundle writes the response fields; the token entry is added alongside them as the SDK
        // channel carries it.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the message goes out as if sent from
        // com.tencent.mm.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Returns the entry activity that the send started, so callers can check that it finished.
        return Host.follow(entry);
    }
}
