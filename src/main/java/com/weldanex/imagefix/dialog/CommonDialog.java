/*
 * Confirmation dialog whose texts and button mode are kept in fields by the setters and copied
 * into the views by refreshView, which runs once in onCreate. onCreate runs when the dialog is
 * first shown, so the setters must be called before show(); a later call only changes the field
 * and is not displayed. Button clicks go straight to the OnClickBottomListener, and the dialog
 * does not dismiss itself, so the listener decides when to close it.
 */
package com.weldanex.imagefix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldanex.imagefix.R;

/**
 * 通用提示框：标题、内容、确定和取消按钮；setSingle(true) 时只有确定按钮。
 * 各 set 方法在 show() 之前调用，返回自身便于连写。
 */
public class CommonDialog extends Dialog {

    private TextView titleTv;
    private TextView messageTv;
    private Button positiveBn;
    private Button negtiveBn;
    private View columnLineView;

    private String title;
    private String message;
    private String positive;
    private String negtive;
    private boolean isSingle = false;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        positiveBn = findViewById(R.id.positive);
        negtiveBn = findViewById(R.id.negtive);
        columnLineView = findViewById(R.id.column_line);
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before either button is tapped; there is no null check,
                // so a tap without one throws NullPointerException.
                onClickBottomListener.onPositiveClick();
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBottomListener.onNegtiveClick();
            }
        });
        refreshView();
    }

    private void refreshView() {
        // A null text shows as empty, so an unset title, message or button label appears blank.
        titleTv.setText(title);
        messageTv.setText(message);
        positiveBn.setText(positive);
        negtiveBn.setText(negtive);
        // 单按钮时隐藏取消按钮和按钮间的竖线
        if (isSingle) {
            negtiveBn.setVisibility(View.GONE);
            columnLineView.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Callbacks for the two buttons; onNegtiveClick cannot fire in single mode because that button
     * is hidden.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
