package com.daltedex.permission.utils.callershow;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The permissions the caller show needs: it reads the phone state to know when a call comes in.
 */
public class CallerShowUtils {

    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    public static boolean allPermissionAllow(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
