/*
 * Shows a permission screen and, on each resume, asks for the phone-state and storage permissions
 * that are not yet granted, at most once per fragment instance. filterPermission trims the list
 * down to the missing permissions. The permissionsRequested flag stops a second prompt when
 * onResume runs again after the request. The listener callbacks are empty, so nothing is done with
 * the outcome.
 */
package com.daltedex.literaturemodule.book.permission

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.permission.checker.PermissionListener
import com.daltedex.permission.checker.PermissionUtil

class PermissionFragment:BaseFragment(){
    /**
     * Set just before the request is sent and never reset, so later resumes of this instance skip
     * the request whether the user granted or denied.
     */
    private var permissionsRequested = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_permission,container,false)
    }

    override fun onResume() {
        super.onResume()


        val mBuilders = ArrayList<String>()
        // Apps targeting below API 23 receive their permissions at install time, so there is
        // nothing to ask for at runtime.
        if (activity!!.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            return
        }
        if (permissionsRequested) {
            return
        }
        mBuilders.add(Manifest.permission.READ_PHONE_STATE)
        mBuilders.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        mBuilders.add(Manifest.permission.WRITE_EXTERNAL_STORAGE )
        // filterPermission removes entries from mBuilders in place and returns that same list.
        val requestPermissions = filterPermission(mBuilders)
        if (requestPermissions.isNotEmpty()) {
            permissionsRequested = true
            // Copies the list into an array, the form PermissionUtil.requestPermission takes.
            val requestPermissionsArray = Array(requestPermissions.size) {
                requestPermissions[it]
            }
            PermissionUtil.requestPermission(requestPermissionsArray,
                    object : PermissionListener{
                        override fun onRequestComplete(permissionsGranted: MutableList<String>, permissionsDenied: MutableList<String>) {

                        }

                        override fun onPermissionGranted(permission: String) {


                        }

                        override fun onPermissionDenied(permission: String) {

                        }

                    })
        }
    }

    /**
     * Returns the permissions still missing. For example, if only READ_PHONE_STATE is granted, the
     * two storage entries come back. Below API 23 it returns an empty list, so no request is made.
     */
    private fun filterPermission(permissionRequests: MutableList<String>): List<String> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return ArrayList<String>()
        }
        if (permissionRequests.size == 0) {
            return permissionRequests
        }
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // inside a for-each loop would throw.
        val iterator = permissionRequests.iterator()
        while (iterator.hasNext()) {
            if (PermissionUtil.isPermissionGranted(iterator.next())) {
                iterator.remove()
            }
        }
        return permissionRequests
    }


}
