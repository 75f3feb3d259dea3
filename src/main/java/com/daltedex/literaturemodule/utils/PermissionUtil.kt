package com.daltedex.literaturemodule.utils

import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import com.daltedex.literaturemodule.global.App
import com.daltedex.literaturemodule.global.log.Log

object PermissionUtil {
    private val TAG = PermissionUtil::class.java.simpleName

    /**
     * * Determine if the app has been granted the permission
     *
     * @param permission Permission name
     * @return true have，false not have
     */
    fun hasPermission(permission: String): Boolean {
        // Checks against the application context, and every result is logged at debug level.
        val hasPermission = ActivityCompat.checkSelfPermission(App.context, permission) == PackageManager.PERMISSION_GRANTED
        Log.d(TAG, "hasPermission : permission=" + permission
                + ", hasPermission=" + hasPermission)
        return hasPermission
    }
}
