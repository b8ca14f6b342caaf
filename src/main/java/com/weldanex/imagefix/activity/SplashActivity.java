/*
 * Splash entry point that runs the privacy check from the base module before any ad. The
 * callback's psdStart value picks the path. With 0, a splash ad is shown in the inherited
 * container and the app then goes to MainActivity. Any other value hands off to SplashActivity1
 * with extra "from" = 0 and finishes this activity so it drops off the back stack.
 */
package com.weldanex.imagefix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galtefen.basemoudle.adutil.manager.SplashManager;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.privacy.PrivacyDialog;

public class SplashActivity extends BaseSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyDialog.check(this, new PrivacyDialog.OnLoadSplashADListener() {
                    @Override
                    public void load(int psdStart) {
                        if (psdStart == 0) {
                            SplashManager.showAD(SplashActivity.this, container, getToActivityClass());
                        } else {
                            Intent intent = new Intent(SplashActivity.this, SplashActivity1.class);
                            intent.putExtra("from", 0);
                            SplashActivity.this.startActivity(intent);
                            SplashActivity.this.finish();
                        }
                    }
                }
        );

    }

    @Override
    public Class getToActivityClass() {
        return MainActivity.class;
    }

}
