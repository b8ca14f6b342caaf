package com.weldanex.imagefix;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galtefen.basemoudle.adutil.csj.TTAdManagerHolder;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.JsonUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.google.gson.JsonObject;
import com.luck.picture.lib.utils.DoubleUtils;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.Host;
import standin.StandInServer;

/**
 * Every test starts with the stand-in server reset, a new install (Robolectric) and the app's
 * own static state as a new process has it: no SDK initialised, a new event bus.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void resetApp() throws Exception {
        server = StandInServer.start();
        BaseSplashActivity.isApplyQuanXian = false;
        InitSDKUtil.wxApi = null;
        setStatic(RxBus.class, "defaultInstance", null);
        setStatic(TTAdManagerHolder.class, "sInit", false);
        setStatic(TTAdSdk.class, "appId", null);
        setStatic(GDTAdSdk.class, "appId", null);
        // the picker ignores an open within 600 ms of its last one
        setStatic(DoubleUtils.class, "lastClickTime", -60000L);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void endProcess() {
        Host.finishAll();
    }

    /** A signed-in user with that much gold, known to the backend and stored as the app stores it. */
    protected JsonObject signIn(int gold) {
        JsonObject user = server.addUser("test-code", gold);
        SPUtil.put("USER_INFO_NEW", JsonUtil.toJson(JsonUtil.parseJsonToBean(user.toString(),
                com.galtefen.basemoudle.loginVip.UserBean.class)));
        return user;
    }

    /** The texts a dialog or view shows, in order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
