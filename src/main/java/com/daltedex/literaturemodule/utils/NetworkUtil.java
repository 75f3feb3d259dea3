/*
 * Checks from Java whether the active network is connected, reading the ConnectivityManager
 * through the application context held by App on each call.
 */
package com.daltedex.literaturemodule.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltedex.literaturemodule.global.App;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * True when some network is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.Companion.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
