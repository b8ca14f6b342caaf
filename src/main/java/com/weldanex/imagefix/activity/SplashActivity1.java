/*
 * Second splash step, reached from SplashActivity. It shows the splash ad at once, without a
 * privacy check, then continues to MainActivity.
 */
package com.weldanex.imagefix.activity;

import android.os.Bundle;

import com.galtefen.basemoudle.adutil.manager.SplashManager;
import com.galtefen.basemoudle.base.BaseSplashActivity;

public class SplashActivity1 extends BaseSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashManager.showAD(this, container, getToActivityClass());
    }

    @Override
    public Class getToActivityClass() {
        return MainActivity.class;
    }

}
