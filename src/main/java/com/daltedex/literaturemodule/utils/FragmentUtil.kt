package com.daltedex.literaturemodule.utils

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

object FragmentUtil {

    /**
     * Shows fragment in the container, in place of whatever it held. Pages switch between loading,
     * content and error after network callbacks, which may come after the state is saved, so the
     * state loss is allowed.
     */
    @JvmStatic
    fun replaceFragment(fragmentManager: FragmentManager, containerId: Int, fragment: Fragment) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss()
    }
}
