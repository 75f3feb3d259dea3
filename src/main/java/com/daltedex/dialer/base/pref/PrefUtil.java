/*
 * Typed getters and setters over one private SharedPreferences file, fetched afresh from the App
 * context on each call, so that context must exist before any call. Each getter returns def when
 * the key is absent. A key written with one type and read as another throws ClassCastException.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.literaturemodule.global.App;

/**
 * The host app's preferences: one file, read and written by key, shared by every part of the app.
 */
public class PrefUtil {

    private static SharedPreferences sp() {
        return App.Companion.getContext().getSharedPreferences("dialer_pref", Context.MODE_PRIVATE);
    }

    public static boolean getKeyBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static int getKeyInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static long getKeyLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static String getKeyString(String key, String def) {
        return sp().getString(key, def);
    }

    /**
     * Every setter uses apply: the in-memory value changes at once and the disk write is queued,
     * so no write failure reaches the caller.
     */
    public static void setKey(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void setKey(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * Removing an absent key changes nothing; later reads return their def.
     */
    public static void deleteKey(String key) {
        sp().edit().remove(key).apply();
    }
}
