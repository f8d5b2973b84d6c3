/*
 * Holds the Application object in a static field when it is created, so code without a Context can
 * reach it, its context and its strings. onCreate sets that field before it initialises the
 * ActiveAndroid Cache and the calendar language. The static helpers dereference the field
 * directly, so they only work after Application.onCreate has run.
 */
package com.solvavik.general;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.activeandroid.Cache;
import com.solvavik.util.CalendarHelper;

/**
 * The application: a singleton reachable from anywhere, with string and version helpers and
 * screen tracking (which only logs).
 */
public class KnApplication extends Application {
    private static final String TAG = KnApplication.class.getSimpleName();

    /**
     * Null until onCreate runs; getAppContext and getAppString throw NullPointerException if they
     * are called earlier.
     */
    private static KnApplication instance;

    public static KnApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static String getAppString(int resId) {
        return instance.getString(resId);
    }

    /** The versionName of the installed package, "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString());
            // Falls back to an empty string so callers can show or compare the version without a
            // null check.
            return "";
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code called by Cache.initialize or CalendarHelper.update can already use
        // getInstance.
        instance = this;
        Cache.initialize(this);
        // The language chosen in the settings stays in force after a restart.
        CalendarHelper.update(this);
    }

    /** Screen tracking: logs the screen shown. */
    public void trackScreen(Activity activity, String screenName) {
        Log.d(TAG, "screen " + screenName);
    }
}
