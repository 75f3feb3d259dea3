package com.daltedex.smartdialer.model;

import android.content.Context;

import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.model.message.BaseMessage;

import java.util.Observable;

/**
 * The host's model environment: holds the application context that the model code works with.
 */
public class ModelManager extends Observable {
    private static final ModelManager sInst = new ModelManager();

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

    /** The model's observable: its observers hear each message it is told of. */
    public static ModelManager getInst() {
        return sInst;
    }

    public void notifyObservers(BaseMessage message) {
        setChanged();
        super.notifyObservers(message);
    }
}
