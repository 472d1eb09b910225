/*
 * Stores the application context in a static field when the Application is created and hands it
 * out through a static getter.
 */
package com.elvinex.tmbconfig;

import android.app.Application;
import android.content.Context;

/**
 * The application class named in the manifest. It keeps the application context so that models
 * and utilities without a context of their own can read resources.
 */
public class app extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context, unlike an activity's, lives as long as the process.
        sContext = getApplicationContext();
    }

    /**
     * The application context, set in onCreate. It is null before the application is created, so
     * nothing that reads resources through it may run earlier.
     */
    public static Context getContext() {
        return sContext;
    }
}
