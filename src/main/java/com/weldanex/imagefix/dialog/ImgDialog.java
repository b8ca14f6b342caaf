/*
 * Full-screen image viewer dialog. The two shorter show overloads wrap one URL in a list, or
 * default the start index to 0. All of them end in the three-argument version. That version
 * inflates img_dialog, binds an ImgPagerAdapter, jumps to the requested page and sizes the window
 * to the whole display. It returns the dialog already shown. The adapter gets the dialog itself,
 * so its pages can reference it.
 */
package com.weldanex.imagefix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.weldanex.imagefix.R;

import java.util.ArrayList;
import java.util.List;

public class ImgDialog extends Dialog {

    public ImgDialog(Context context) {
        super(context, R.style.dialog_no_anim);
    }


    public static ImgDialog show(Context context, String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        return show(context, urls);
    }

    public static ImgDialog show(Context context, List<String> urls) {
        return show(context, urls, 0);
    }

    /**
     * An index outside 0..size-1 is clamped by ViewPager, for example index 5 with 3 URLs opens
     * page 2.
     */
    public static ImgDialog show(Context context, List<String> urls, int index) {
        ImgDialog imgDialog = new ImgDialog(context);
        View view = View.inflate(context, R.layout.img_dialog, null);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        ImgPagerAdapter imgPagerAdapter = new ImgPagerAdapter(context, urls, imgDialog);
        viewPager.setAdapter(imgPagerAdapter);
        // Must follow setAdapter, because ViewPager ignores setCurrentItem while it has no adapter
        // or the adapter is empty.
        viewPager.setCurrentItem(index);
        imgDialog.setContentView(view);


        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Window attributes are set after setContentView and before show, so the dialog appears
        // already at display width and height, centered.
        WindowManager.LayoutParams lp = imgDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        lp.height = display.getHeight();//设置高度
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        imgDialog.getWindow().setAttributes(lp);
        imgDialog.show();
        return imgDialog;
    }

}
