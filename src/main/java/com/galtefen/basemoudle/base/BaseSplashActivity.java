package com.galtefen.basemoudle.base;

import android.os.Bundle;
import android.view.ViewGroup;

import com.galtefen.basemoudle.R;
import com.galtefen.basemoudle.adutil.csj.CSJSplashUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTSplashUtil;

/**
 * Splash screen: the ad container of its layout, and the flag that the config sets (see
 * PrivacyDialog.getADWeight). Ads and charges run only while isApplyQuanXian is true.
 */
public abstract class BaseSplashActivity extends BaseActivity {
    public static boolean isApplyQuanXian = false;
    protected ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        container = findViewById(R.id.container);
    }

    /**
     * The screen opened when the splash is over.
     */
    public abstract Class getToActivityClass();

    @Override
    protected void onResume() {
        super.onResume();
        GDTSplashUtil.onResume(this, getToActivityClass());
        CSJSplashUtil.onResume(this, getToActivityClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        GDTSplashUtil.onPause();
        CSJSplashUtil.onPause();
    }
}
