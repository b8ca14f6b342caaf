/*
 * Implements every activity lifecycle callback with an empty body, so registering it has no
 * effect; a subclass can override only the callbacks it needs.
 */
package com.weldanex.imagefix.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * App 注册的生命周期回调，各回调不做处理。
 */
public class ActivityLifecycleCallbackWrapper implements Application.ActivityLifecycleCallbacks {

    /**
     * Once registered, each callback is called on the main thread for every activity of the
     * process, so any work added here runs for all screens.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
