/*
 * Application entry that, when the process starts, runs the base application setup and registers
 * an activity lifecycle callback wrapper. It then puts a logging step in front of the process-wide
 * uncaught-exception handler. It also holds a lookup of the current process name among the running
 * app processes.
 */
package com.weldanex.imagefix.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.util.LOG;

import java.util.Iterator;
import java.util.List;

public class App extends BaseApplication {
    /**
     * Walks the running app processes until one has this process's pid and returns that process's
     * name; a null context or no match returns null.
     */
    private String getProcessName(Context context) {
        ActivityManager.RunningAppProcessInfo next;
        if (context == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            next = iterator.next();
        } while (next.pid != Process.myPid());
        return next.processName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackWrapper());
        // Uncaught throwables of every thread are passed to LOG.exception, then to the handler
        // that was there before (the system's, which ends the process).
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable th) {
                LOG.exception(th);
                // If no handler was set before, the throwable is only logged.
                if (previous != null) {
                    previous.uncaughtException(thread, th);
                }
            }
        });
    }
}
