/*
 * Drives the gold screen, JinDouActivity, against the backend server. A rewarded ad view credits
 * gold, the price list is fetched and rendered, and buying creates an order that is handed to
 * WeChat. WeChat's pay answer then triggers a re-read of the user. recordWeChat wraps the SDK's
 * IWXAPI in a proxy that logs each sendReq into sentToWeChat and still forwards every call, so it
 * must run after InitSDKUtil.initSDK has set wxApi. Several tests first launch MainActivity and
 * wait for BaseSplashActivity.isApplyQuanXian, the flag loadConfig also checks after the config
 * load, before opening the gold screen.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.privacy.VipXieYiActivity;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.rxbus.RxCodeConstants;
import com.galtefen.basemoudle.util.DateUtils;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.weldanex.imagefix.activity.JinDouActivity;
import com.weldanex.imagefix.activity.MainActivity;
import com.weldanex.imagefix.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Host;

/** The gold screen, rewarded ads, the price list and WeChat Pay. */
public class GoldTest extends AppTestBase {
    /** What the app handed to the WeChat SDK (WeChat itself is absent). */
    private final List<BaseReq> sentToWeChat = new ArrayList<>();

    @Test
    public void adRaisesGoldAndPackageIsOrderedThenPaid() {
        String uId = signIn(100).get("uId").getAsString();
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
        recordWeChat();
        Host.launch(MainActivity.class);
        // Waiting for the flag lets MainActivity's start-up config load finish before the gold
        // screen reads it; without it ll_task and ll_chongzhi0 stay hidden, as
        // withoutConfigTheAdTaskAndBuyingAreHidden shows.
        Host.waitFor(() -> BaseSplashActivity.isApplyQuanXian);
        JinDouActivity screen = Host.launch(JinDouActivity.class);
        TextView balance = screen.findViewById(R.id.tv_num);
        TextView views = screen.findViewById(R.id.tv_video_num);
        assertEquals("100", balance.getText().toString());
        // tv_video_num shows how many ad views remain today: 20 before any view here.
        assertEquals("20", views.getText().toString());
        assertTrue(screen.findViewById(R.id.ll_task).isShown());
        assertTrue(screen.findViewById(R.id.ll_chongzhi0).isShown());

        // 看视频: the rewarded ad pays OnceWatchVideoGold on the backend, the label follows
        screen.findViewById(R.id.tv_look).performClick();
        // 100 + 30 = 130: one ad view adds 30 on the backend, and the label changes only once the
        // refreshed user arrives.
        Host.waitFor(() -> "130".equals(balance.getText().toString()));
        assertEquals(130, server.user(uId).get("gold").getAsInt());
        assertEquals("19", views.getText().toString());

        // the price list from the backend
        RecyclerView list = screen.findViewById(R.id.rcView);
        showPrices(list);
        // texts joins each shown TextView with '|': the package's gold, its price, then the
        // struck-through line price.
        assertEquals("100金币|¥6|¥10|", texts(list.getChildAt(0)));
        assertEquals("1200金币|¥49.9|¥120|", texts(list.getChildAt(2)));
        TextView linePrice = list.getChildAt(0).findViewById(R.id.tv_price_gray_yongjiu);
        assertTrue((linePrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // buying the 500 gold package: an order on the backend, handed to WeChat, still unpaid
        list.getChildAt(1).performClick();
        Host.waitFor(() -> !sentToWeChat.isEmpty());
        PayReq pay = (PayReq) sentToWeChat.get(0);
        assertEquals("YOUR_WX_APP_ID", pay.appId);
        assertEquals("standin", pay.partnerId);
        assertTrue(pay.prepayId, pay.prepayId.endsWith("_" + uId + "_2"));
        assertEquals("Sign=WXPay", pay.packageValue);
        assertEquals(16, pay.nonceStr.length());
        assertEquals(32, pay.sign.length());
        assertTrue(pay.extData.contains(uId));
        // Creating the order alone does not change the backend's gold, which stays at 130 until
        // payment.
        assertEquals(130, server.user(uId).get("gold").getAsInt());

        // WeChat reports it paid (the backend has credited the gold): the user is read again
        server.user(uId).addProperty("gold", 630);
        // The pay entry screen finishes itself after handling the answer.
        assertTrue(weChatAnswersPay(BaseResp.ErrCode.ERR_OK).isFinishing());
        // The server's gold was changed directly, so 630 appears only after the app fetches the
        // user again.
        Host.waitFor(() -> "630".equals(balance.getText().toString()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // the agreement
        screen.findViewById(R.id.tv_xieyi).performClick();
        VipXieYiActivity agreement = Host.follow(VipXieYiActivity.class);
        assertEquals(screen.getString(R.string.vip_xieyi),
                ((TextView) agreement.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void failedPayPostsNothing() {
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
        List<String> paid = new ArrayList<>();
        // Collects every WX_PAY_SUCCESS post made during this test.
        RxBus.getDefault().toObservable(RxCodeConstants.WX_PAY_SUCCESS, String.class).subscribe(paid::add);
        // Cancel and communication errors still close the entry screen, but they post nothing.
        assertTrue(weChatAnswersPay(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertTrue(weChatAnswersPay(BaseResp.ErrCode.ERR_COMM).isFinishing());
        assertTrue(paid.isEmpty());
        // Only ERR_OK posts, once per answer.
        weChatAnswersPay(BaseResp.ErrCode.ERR_OK);
        assertEquals(1, paid.size());
    }

    @Test
    public void guestEarnsLocalGoldAndMustSignInToBuy() {
        // A guest's gold lives in local preferences under LOCAL_JIN_DOU_NUM, seeded here with 10.
        SPUtil.put(JinDouActivity.LOCAL_JIN_DOU_NUM, 10);
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
        recordWeChat();
        Host.launch(MainActivity.class);
        Host.waitFor(() -> BaseSplashActivity.isApplyQuanXian);
        JinDouActivity screen = Host.launch(JinDouActivity.class);
        assertEquals("10", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());

        screen.findViewById(R.id.tv_look).performClick();
        // 10 + 30 = 40 in the local count; no backend user is involved.
        Host.waitFor(() -> (int) SPUtil.get(JinDouActivity.LOCAL_JIN_DOU_NUM, 0) == 40);
        // WATER_NUM_NEM holds today's remaining views, down from 20 to 19 just as for a signed-in
        // user.
        assertEquals(19, SPUtil.get("WATER_NUM_NEM", 0));

        RecyclerView list = screen.findViewById(R.id.rcView);
        showPrices(list);
        // A guest's purchase click sends a single WeChat login request with the snsapi_userinfo
        // scope instead of a pay request.
        list.getChildAt(0).performClick();
        assertEquals(1, sentToWeChat.size());
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sentToWeChat.get(0)).scope);
    }

    @Test
    public void noViewsLeftTodayGivesToastAndNoAdUntilTheNextDay() {
        String uId = signIn(100).get("uId").getAsString();
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
        // MaxWatchVideoTimes sets the daily allowance; a WATER_NUM_NEM_DAY stamp of today with 0
        // remaining marks today's views as used up.
        SPUtil.put("MaxWatchVideoTimes", 5);
        SPUtil.put("WATER_NUM_NEM_DAY", DateUtils.getToday("yyyy-MM-dd"));
        SPUtil.put("WATER_NUM_NEM", 0);
        JinDouActivity screen = Host.launch(JinDouActivity.class);
        TextView views = screen.findViewById(R.id.tv_video_num);
        assertEquals("0", views.getText().toString());

        screen.findViewById(R.id.tv_look).performClick();
        Host.waitFor(() -> true);
        assertEquals("当日任务次数已用完,请明天再来哦~", ShadowToast.getTextOfLatestToast());
        // No dialog of any kind appeared, and neither the local count nor the backend gold
        // changed.
        assertNull(latestDialog());
        assertEquals(0, SPUtil.get("WATER_NUM_NEM", -1));
        assertEquals(100, server.user(uId).get("gold").getAsInt());

        // the next day brings MaxWatchVideoTimes views again
        SPUtil.put("WATER_NUM_NEM_DAY", DateUtils.getDay(-1));
        // Relaunching re-reads the stored day; a stamp from before today resets the remaining
        // views to MaxWatchVideoTimes, here 5.
        screen.finish();
        views = Host.launch(JinDouActivity.class).findViewById(R.id.tv_video_num);
        assertEquals("5", views.getText().toString());
    }

    @Test
    public void withoutConfigTheAdTaskAndBuyingAreHidden() {
        // No config was loaded: MainActivity was never started and loadConfig was never called.
        JinDouActivity screen = Host.launch(JinDouActivity.class);
        assertFalse(screen.findViewById(R.id.ll_task).isShown());
        assertFalse(screen.findViewById(R.id.ll_chongzhi0).isShown());
    }

    @Test
    public void answersThatAreNoJsonChangeNothingAndAClosedScreenFollowsNoMore() {
        signIn(100);
        // SP_OPEN_VIP is set directly instead of through a config load.
        SPUtil.put("SP_OPEN_VIP", true);
        String prices = "/basic-api/btz.api.app.vip.price.byappid.get";
        JinDouActivity screen = Host.launch(JinDouActivity.class);
        RecyclerView list = screen.findViewById(R.id.rcView);
        showPrices(list);
        // broken makes the order endpoint answer with something that is not JSON.
        server.broken("/basic-api/btz.api.wechat.order.create");
        list.getChildAt(0).performClick();
        Host.waitFor(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog is closed.
        assertFalse(latestDialog().isShowing());

        // the price list: the screen stays, without the list
        server.broken(prices);
        // Keeps the last recorded request so the wait below can tell when the new screen's own
        // request arrives.
        Object first = server.received(prices);
        screen.finish();
        JinDouActivity next = Host.launch(JinDouActivity.class);
        Host.waitFor(() -> server.received(prices) != first);
        // A further 500 ms gives the broken answer time to be handled, after which the adapter
        // must still be unset.
        long end = System.currentTimeMillis() + 500;
        Host.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(((RecyclerView) next.findViewById(R.id.rcView)).getAdapter());

        // the closed screen no longer follows the user's gold
        assertTrue(screen.isDestroyed());
        signIn(500);
        // An update with an empty payload makes live screens re-read the stored user; only the new
        // screen moves to 500, while the finished one keeps 100.
        RxBus.getDefault().post(RxCodeConstants.UPDATE_USER_INFO_NEW, "");
        Host.waitFor(() -> "500".equals(((TextView) next.findViewById(R.id.tv_num)).getText().toString()));
        assertEquals("100", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
    }

    /** Waits for the backend's price list, then lets the next frame lay the rows out. */
    private static void showPrices(RecyclerView list) {
        // The adapter is set once the price list has arrived.
        Host.waitFor(() -> list.getAdapter() != null);
        // A set adapter does not mean the rows are laid out; 100 ms of main-looper time runs the
        // layout pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, list.getChildCount());
    }

    /** Keeps the SDK's IWXAPI, noting each request the app sends through it. */
    private void recordWeChat() {
        // Captured before the replacement, because the proxy forwards every call to it; initSDK
        // must run first since the base class clears wxApi.
        IWXAPI sdk = InitSDKUtil.wxApi;
        InitSDKUtil.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sentToWeChat.add((BaseReq) args[0]);
                    }
                    // Every method, sendReq included, still reaches the SDK, and its return value
                    // is passed back to the app unchanged.
                    return method.invoke(sdk, args);
                });
    }

    /** WeChat's answer to a payment, sent as WeChat sends it (the SDK's own channel), then shown. */
    private static WXPayEntryActivity weChatAnswersPay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // SignInTest.weChatSends delivers the answer and returns the WXPayEntryActivity that
        // handled it.
        return SignInTest.weChatSends(resp, WXPayEntryActivity.class);
    }
}
