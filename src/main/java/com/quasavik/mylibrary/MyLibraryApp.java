/*
 * Keeps a static reference to the running Application, set as early as attachBaseContext and again
 * in onCreate, and exposes it through getInstance.
 */
package com.quasavik.mylibrary;

import android.app.Application;
import android.content.Context;

public class MyLibraryApp extends Application {

    private static Application sInstance;

    public static Application getInstance() {
        return sInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigning here, before onCreate, lets code that runs during base-context setup already
        // get a non-null instance.
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
