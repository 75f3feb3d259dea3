/*
 * Stores string values by key in their own private preferences file, fetched from the App context
 * on every call, so that context must exist first; setKey writes with apply, so a read right after
 * sees the new value while the disk write is queued.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.literaturemodule.global.App;

/**
 * The host's essential preferences (the signed-in account), kept apart from PrefUtil's.
 */
public class PrefEssentialUtil {

    private static SharedPreferences sp() {
        return App.Companion.getContext().getSharedPreferences("dialer_pref_essential", Context.MODE_PRIVATE);
    }

    public static String getKeyString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void setKey(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
