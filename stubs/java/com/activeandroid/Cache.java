// STAND-IN: replaces ActiveAndroid's com.activeandroid.Cache (the library is not available).
// Only what the app calls: the application context, handed in by KnApplication.
package com.activeandroid;

import android.content.Context;

public final class Cache {
    private static Context context;

    private Cache() {
    }

    /**
     * Unlike ActiveAndroid, whose initialize takes a Configuration and opens the database, this
     * stub only keeps the application context.
     */
    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return context;
    }
}
