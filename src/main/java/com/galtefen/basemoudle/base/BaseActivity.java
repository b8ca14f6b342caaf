package com.galtefen.basemoudle.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. AppCompat, so the AlertDialogs the screens build get their theme.
 */
public class BaseActivity extends AppCompatActivity {
}
