package com.galtefen.basemoudle.gdt;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog whose content is the given view, in the given style.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, View view, int style) {
        super(context, style);
        setContentView(view);
    }
}
