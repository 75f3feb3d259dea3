package com.daltedex.smartdialer.model;

import android.content.Context;

import com.daltedex.smartdialer.TPApplication;

/**
 * The host's model environment: holds the application context that the model code works with.
 */
public class ModelManager {

    private static Context sContext;

    /** Whether setupEnvironment has run. */
    public static boolean isEnvironmentSetup() {
        return sContext != null;
    }

    public static void setupEnvironment(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context set up by setupEnvironment, else the application's. */
    public static Context getContext() {
        return sContext != null ? sContext : TPApplication.getAppContext();
    }
}
