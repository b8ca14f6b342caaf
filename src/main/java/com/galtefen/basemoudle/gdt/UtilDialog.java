/*
 * Builds modal two-button dialogs from one shared layout, sized to 96% of the display width, with
 * an optional native ad placed in the layout's container. The shorter showWarningDialog overloads
 * all delegate to the six-argument one. They fill in "取消"/"确定" as labels and show the ad unless
 * told otherwise. The warning dialog reports taps to an OnDialogOnclikListener and then dismisses
 * itself. The exit dialog just closes, or on confirm also finishes the activity. Both dialogs are
 * non-cancelable, so a button tap is the only way to close them.
 */
package com.galtefen.basemoudle.gdt;

import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.R;
import com.galtefen.basemoudle.adutil.manager.NativeManager;
import com.galtefen.basemoudle.util.UiUtil;

public class UtilDialog {

    /**
     * Uses the default labels and shows the top ad.
     */
    public static void showWarningDialog(FragmentActivity context, String msg, OnDialogOnclikListener onDialogOnclikListener) {
        showWarningDialog(context, "取消", "确定", msg, true, onDialogOnclikListener);
    }

    public static void showWarningDialog(FragmentActivity context, String msg, boolean isShowTopAd, OnDialogOnclikListener onDialogOnclikListener) {
        showWarningDialog(context, "取消", "确定", msg, isShowTopAd, onDialogOnclikListener);
    }

    /**
     * Shows the top ad by default.
     */
    public static void showWarningDialog(FragmentActivity context,String cancle,String confirm, String msg, OnDialogOnclikListener onDialogOnclikListener) {
        showWarningDialog(context, cancle, confirm, msg, true, onDialogOnclikListener);
    }

    /**
     * An empty or null label hides its button, because UiUtil.setVisible receives false for it.
     * The listener must be non-null, since both click handlers call it without a check.
     */
    public static void showWarningDialog(FragmentActivity context,String cancle,String confirm, String msg, boolean isShowTopAd, OnDialogOnclikListener onDialogOnclikListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout's root size attributes are not applied; the
        // window width is set explicitly below.
        View exitDialog = inflater.inflate(R.layout.how_to_use_di_zi_gui_shipin, null);
        final MyDialog dialog = new MyDialog(context,exitDialog,R.style.dialog);
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The cast truncates toward zero: a 1080-pixel-wide display gives 1036.8, stored as 1036.
        lp.width = (int) (display.getWidth() * 0.96);
        dialog.getWindow().setAttributes(lp);
        TextView tvTitle = exitDialog.findViewById(R.id.change_result_head);
        tvTitle.setText(msg);
        Button v_cancle = exitDialog.findViewById(R.id.about_us);
        v_cancle.setText(cancle);
        Button v_confirm = exitDialog.findViewById(R.id.close_button);
        UiUtil.setVisible(v_cancle,!TextUtils.isEmpty(cancle));
        UiUtil.setVisible(v_confirm,!TextUtils.isEmpty(confirm));
        v_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so an exception thrown from it leaves the
                // dialog on screen.
                onDialogOnclikListener.cancle();
                dialog.dismiss();
            }
        });
        v_confirm.setText(confirm);
        v_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogOnclikListener.confirm();
                dialog.dismiss();
            }
        });
        FrameLayout adContainer = exitDialog.findViewById(R.id.container);
        // When false, the ad container stays as inflated and no ad is requested.
        if(isShowTopAd){
            NativeManager.showAD(context,adContainer);
        }
        // Back presses and outside touches no longer dismiss it, so the buttons are the only way
        // out.
        dialog.setCancelable(false);
        dialog.show();
    }

    //退出应用
    public static void showExitAppDialog(FragmentActivity context) {
        // Reuses the warning dialog's layout and sizing, but always requests the ad and needs no
        // listener.
        LayoutInflater inflater = LayoutInflater.from(context);
        View exitDialog = inflater.inflate(R.layout.how_to_use_di_zi_gui_shipin, null);
        final MyDialog dialog = new MyDialog(context,exitDialog,R.style.dialog);
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.96);
        dialog.getWindow().setAttributes(lp);

        Button v_cancle = exitDialog.findViewById(R.id.about_us);
        v_cancle.setText("关  闭");
        Button v_confirm = exitDialog.findViewById(R.id.close_button);
        v_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v_confirm.setText("退  出");
        v_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish so the dialog's window is removed before its owning
                // activity ends.
                dialog.dismiss();
                context.finish();
            }
        });
        TextView tvTitle = exitDialog.findViewById(R.id.change_result_head);
        tvTitle.setText("确定退出？");
        FrameLayout adContainer = exitDialog.findViewById(R.id.container);
        NativeManager.showAD(context,adContainer);
        dialog.setCancelable(false);
        dialog.show();
    }
}
