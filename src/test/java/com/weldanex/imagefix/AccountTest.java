/*
 * Robolectric tests for the account screen. Each test signs a user in against the test backend
 * held in server, then drives ExitLoginActivity by clicking views. It checks the clipboard,
 * toasts, stored login state, backend records and, for deletion, the main screen. Dialogs are
 * reached through latestDialog, and Host.waitFor waits for results of asynchronous requests.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.rxbus.RxCodeConstants;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.google.gson.JsonObject;
import com.weldanex.imagefix.activity.ExitLoginActivity;
import com.weldanex.imagefix.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Host;

/** The account screen (copy ID, delete the account, sign out). */
public class AccountTest extends AppTestBase {

    @Test
    public void deletingTheAccountAfterBothConfirmationsSignsOutEverywhere() {
        // The returned JSON supplies the uId and nickName that the screen must show.
        JsonObject user = signIn(100);
        String uId = user.get("uId").getAsString();
        MainActivity main = Host.launch(MainActivity.class);
        MainScreenTest.openTab(main, "我的");
        // Entering from the 我的 tab lets the test check later that the main screen reacts to the
        // deletion.
        main.findViewById(R.id.rl_account).performClick();
        ExitLoginActivity account = Host.follow(ExitLoginActivity.class);
        assertEquals("用户昵称：" + user.get("nickName").getAsString(), text(account, R.id.tv_nick_name));
        assertEquals("用户ID：" + uId, text(account, R.id.tv_uid));

        // Copying must put exactly uId into the primary clip and announce it with a toast.
        account.findViewById(R.id.copy_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("用户ID已复制到剪切板", ShadowToast.getTextOfLatestToast());

        // Deletion needs two confirmations: close_button on the custom dialog, then the positive
        // button of the AlertDialog that follows.
        account.findViewById(R.id.tv_zhuxiao).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("你确定要注销账号吗？"));
        latestDialog().findViewById(R.id.close_button).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete request is asynchronous, so the test waits for the screen to finish before
        // checking the backend and local state.
        Host.waitFor(account::isFinishing);
        assertNull(server.user(uId));
        assertFalse(UserUtil.isLogin());
        assertEquals("注销账号成功", ShadowToast.getTextOfLatestToast());
        // The main screen updates after the deletion as well, so that change is also awaited: the
        // login entry returns and the account row hides.
        Host.waitFor(() -> main.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rl_account).getVisibility());
    }

    @Test
    public void deletionCancelledOrRefusedKeepsTheUser() {
        JsonObject user = signIn(100);
        ExitLoginActivity account = Host.launch(ExitLoginActivity.class);
        account.findViewById(R.id.tv_zhuxiao).performClick();
        // Choosing negative on the second dialog must keep the user on the backend and the screen
        // open.
        latestDialog().findViewById(R.id.close_button).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> !latestDialog().isShowing());
        assertNotNull(server.user(user.get("uId").getAsString()));
        assertFalse(account.isFinishing());

        // an account the backend does not know: it answers isSuccess false; then an answer that
        // is no JSON
        SPUtil.put("USER_INFO_NEW", "{\"uId\":\"wx-unknown\",\"nickName\":\"n\",\"gold\":0}");
        // Pass one meets the refusal, and the server.broken call at its end sets up pass two. Each
        // pass must end with 请求失败, the same user ID and the screen still open.
        for (int i = 0; i < 2; i++) {
            // Resetting toasts keeps the wait from being satisfied by the previous pass's toast.
            ShadowToast.reset();
            account.findViewById(R.id.tv_zhuxiao).performClick();
            latestDialog().findViewById(R.id.close_button).performClick();
            ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("wx-unknown", UserUtil.getUserId());
            assertFalse(account.isFinishing());
            server.broken("/basic-api/app.api.wechat.user.delete");
        }
    }

    @Test
    public void signOutClearsTheUserAfterItsConfirmation() {
        JsonObject user = signIn(100);
        List<String> refreshed = new ArrayList<>();
        // Collects UPDATE_USER_INFO_NEW events so the test can check that signing out fires
        // exactly one.
        RxBus.getDefault().toObservable(RxCodeConstants.UPDATE_USER_INFO_NEW, String.class).subscribe(refreshed::add);
        ExitLoginActivity account = Host.launch(ExitLoginActivity.class);

        account.findViewById(R.id.tv_exit).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("您确定要退出吗？"));
        // about_us acts as the dismiss choice here: the user stays signed in and the screen stays
        // open.
        latestDialog().findViewById(R.id.about_us).performClick();
        assertTrue(UserUtil.isLogin());
        assertFalse(account.isFinishing());

        account.findViewById(R.id.tv_exit).performClick();
        // close_button confirms, and the assertions follow without a wait, so sign-out must
        // complete synchronously.
        latestDialog().findViewById(R.id.close_button).performClick();
        assertFalse(UserUtil.isLogin());
        assertEquals(1, refreshed.size());
        assertTrue(account.isFinishing());
        assertNotNull(server.user(user.get("uId").getAsString()));   // signing out deletes nothing
    }

    /**
     * Reads a TextView's text on the account screen as a String.
     */
    private static String text(ExitLoginActivity account, int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }
}
