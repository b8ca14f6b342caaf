/*
 * Drives MainActivity through its three bottom tabs, its exit dialog and the bus event that
 * reports a WeChat Pay payment. openTab clicks a tab by finding, inside the navigation bar only,
 * the clickable parent of the title TextView (via the recursive find), then lets Host run pending
 * work. page checks which fragment is resumed by scanning the support fragment manager. The second
 * test edits the user object returned by signIn to change the gold the backend reports, then
 * watches the Mine tab pick up each new figure.
 */
package com.weldanex.imagefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.rxbus.RxCodeConstants;
import com.google.gson.JsonObject;
import com.weldanex.imagefix.activity.MainActivity;
import com.weldanex.imagefix.fragment.CleanWaterFragment;
import com.weldanex.imagefix.fragment.HomeFragment;
import com.weldanex.imagefix.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The main screen's tabs, the exit dialog and the refresh of the signed-in user. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void tabsSwitchPagesAndBackAsksBeforeLeaving() {
        // Home is the resumed page straight after launch, before any click.
        MainActivity main = Host.launch(MainActivity.class);
        assertTrue(page(main, HomeFragment.class).isResumed());

        openTab(main, "短视频去水印");
        assertTrue(page(main, CleanWaterFragment.class).isResumed());
        // Each switch is checked both ways: the new page is resumed and the page just left no
        // longer is.
        assertFalse(page(main, HomeFragment.class).isResumed());
        openTab(main, "我的");
        assertTrue(page(main, MineFragment.class).isResumed());
        assertFalse(page(main, CleanWaterFragment.class).isResumed());
        openTab(main, "图片工具");
        assertTrue(page(main, HomeFragment.class).isResumed());

        // Back does not finish at once; it opens a confirmation dialog, recognised by its text.
        main.onBackPressed();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("确定退出？"));
        // Ids and labels do not match in this dialog: about_us keeps the app open and close_button
        // leaves it.
        latestDialog().findViewById(R.id.about_us).performClick();   // 关  闭
        assertFalse(latestDialog().isShowing());
        assertFalse(main.isFinishing());

        // A second back press opens a fresh dialog, so latestDialog now returns that one.
        main.onBackPressed();
        latestDialog().findViewById(R.id.close_button).performClick();   // 退  出
        assertFalse(latestDialog().isShowing());
        assertTrue(main.isFinishing());

        // once gone, the screen no longer answers the bus
        Host.finishAll();
        RxBus.getDefault().post(RxCodeConstants.WX_PAY_SUCCESS, "");
        // A condition that is already true is used only to let posted work, such as the bus
        // delivery, run before the check.
        Host.waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInUserIsFetchedOnOpenAndAgainAfterPayment() {
        // signIn(100) stores a user with 100 gold on the phone. The edit below makes the backend
        // report 250, so seeing 250 proves the tab fetched the user on open.
        JsonObject user = signIn(100);
        user.addProperty("gold", 250);   // the backend knows more than the phone stored
        MainActivity main = Host.launch(MainActivity.class);
        openTab(main, "我的");
        TextView gold = main.findViewById(R.id.tv_gold);
        Host.waitFor(() -> "金币：250".equals(gold.getText().toString()));

        // Raising the backend figure to 400 before posting the event means 400 appears only if the
        // screen fetches the user again on payment.
        user.addProperty("gold", 400);
        RxBus.getDefault().post(RxCodeConstants.WX_PAY_SUCCESS, "");   // WeChat Pay reported paid
        Host.waitFor(() -> "金币：400".equals(gold.getText().toString()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the tab with that title in the navigation bar (the pages may show the same text). */
    static void openTab(MainActivity main, String title) {
        find(main.findViewById(R.id.navigationBar), title).performClick();
        Host.waitFor(() -> true);
    }

    /**
     * Returns the first current fragment of that class. It throws an AssertionError rather than
     * returning null, so a missing page fails with its name.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first search that returns the parent of a TextView with exactly this text, but only if
     * that parent has a click listener. A matching label in a non-clickable parent is passed over
     * and the search goes on. Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && ((View) view.getParent()).hasOnClickListeners()) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
