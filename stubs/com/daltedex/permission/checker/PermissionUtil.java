// Stand-in for the host's permission checker module (com.daltedex.permission.checker), which is
// not part of this source tree. It asks the system for the permissions the application does not hold
// (from its PermissionActivity, as it has no screen of its own), then reports each one.
package com.daltedex.permission.checker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks permissions against the current Application, found by reflection on ActivityThread and
 * null when that fails, in which case every permission counts as denied; requestPermission opens
 * PermissionActivity with the whole array if any permission is missing, else reports at once,
 * telling the listener each permission's answer and then both lists.
 */
public class PermissionUtil {

    public static boolean isPermissionGranted(String permission) {
        Context context = applicationContext();
        return context != null
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(String[] permissions, PermissionListener listener) {
        Context context = applicationContext();
        for (String permission : permissions) {
            if (context != null && !isPermissionGranted(permission)) {
                PermissionActivity.sListener = listener;
                context.startActivity(new Intent(context, PermissionActivity.class)
                        .putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
        report(permissions, listener);
    }

    static void report(String[] permissions, PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (isPermissionGranted(permission)) {
                granted.add(permission);
                if (listener != null) {
                    listener.onPermissionGranted(permission);
                }
            } else {
                denied.add(permission);
                if (listener != null) {
                    listener.onPermissionDenied(permission);
                }
            }
        }
        if (listener != null) {
            listener.onRequestComplete(granted, denied);
        }
    }

    private static Context applicationContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
