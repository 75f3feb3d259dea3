// Stand-in for the presentation SDK (com.daltedex.presentation.sdk.PresentationManager): the
// in-app message service and its server are not rebuilt. It keeps the toasts its push channel
// delivers (onToastReceived) and their state: shown, clicked, closed; saveData writes that state
// to the SDK's preferences, and a closed toast is never handed out again.
package com.daltedex.presentation.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.presentation.service.toast.DummyToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PresentationManager {
    public static final int STATE_NEW = 0, STATE_SHOWN = 1, STATE_CLICKED = 2, STATE_CLOSED = 3;

    private static Context sContext;
    private static String sToken;
    private static final List<DummyToast> sToasts = new ArrayList<>();
    private static final Map<String, Integer> sStates = new LinkedHashMap<>();

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext();
        SharedPreferences prefs = prefs();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getValue() instanceof Integer) {
                sStates.put(e.getKey(), (Integer) e.getValue());
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return sContext != null;
    }

    /** The signed-in user's token, with which the SDK asks its server for the user's messages. */
    public static synchronized void onUserTokenUpdated(String token) {
        sToken = token;
    }

    public static synchronized String getUserToken() {
        return sToken;
    }

    /** Where the push channel delivers a toast; a toast closed before is dropped. */
    public static synchronized void onToastReceived(DummyToast toast) {
        Integer state = sStates.get(toast.getId());
        if (state != null && state == STATE_CLOSED) {
            return;
        }
        sToasts.add(toast);
        sStates.put(toast.getId(), STATE_NEW);
    }

    /** The first dummy toast not yet closed, or null. */
    public static synchronized DummyToast getDummyToast() {
        for (DummyToast toast : sToasts) {
            if (getState(toast.getId()) != STATE_CLOSED) {
                return toast;
            }
        }
        return null;
    }

    public static synchronized void showToast(String id) {
        advance(id, STATE_SHOWN);
    }

    public static synchronized void clickToast(String id) {
        advance(id, STATE_CLICKED);
    }

    public static synchronized void closeToast(String id) {
        advance(id, STATE_CLOSED);
    }

    public static synchronized int getState(String id) {
        Integer state = sStates.get(id);
        return state == null ? STATE_NEW : state;
    }

    public static synchronized void saveData() {
        if (sContext == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, Integer> e : sStates.entrySet()) {
            editor.putInt(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    private static void advance(String id, int state) {
        if (id != null && getState(id) < state) {
            sStates.put(id, state);
        }
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences("presentation_sdk", Context.MODE_PRIVATE);
    }
}
