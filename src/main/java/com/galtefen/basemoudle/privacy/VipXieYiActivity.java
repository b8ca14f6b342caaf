/*
 * Shows the recharge agreement page from a fixed layout, sets up its title bar, and wires a back
 * button that closes the page.
 */
package com.galtefen.basemoudle.privacy;

import android.os.Bundle;
import android.view.View;

import com.galtefen.basemoudle.R;
import com.galtefen.basemoudle.base.BaseActivity;
import com.galtefen.basemoudle.util.Titlebar;

/**
 * 充值协议
 */
public class VipXieYiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_xieyi);
        Titlebar.initTitleBar(this);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen ends, so the screen below it in the back stack comes back.
                finish();
            }
        });
    }
}
