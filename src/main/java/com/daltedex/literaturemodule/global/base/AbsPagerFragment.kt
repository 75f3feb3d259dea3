/*
 * Tracks whether a pager page is really in front of the user by combining the pager's current-page
 * flag with the fragment's resume and pause state. setCurrentFragment, onResume and onPause all
 * route through onUserVisibleChange, which stores the start time when the page becomes visible and
 * records the elapsed milliseconds when it is hidden.
 */
package com.daltedex.literaturemodule.global.base

import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.log.Log

open class AbsPagerFragment : BaseFragment() {

    var isVisibleToUser: Boolean = false
        private set
    private var mIsCurrentFragment: Boolean = false

    private var mTimestamp: Long = 0

    override fun onResume() {
        super.onResume()

        if (mIsCurrentFragment && !isVisibleToUser) {
            onUserVisibleChange(true)
        }
    }

    override fun onPause() {
        super.onPause()
        if (mIsCurrentFragment && isVisibleToUser) {
            onUserVisibleChange(false)
        }
    }

    open fun setCurrentFragment(isCurrentFragment: Boolean) {
        mIsCurrentFragment = isCurrentFragment

        if (isCurrentFragment != isVisibleToUser) {
            onUserVisibleChange(isCurrentFragment)
        }
    }

    protected open fun onUserVisibleChange(isVisibleToUser: Boolean) {
        Log.d(TAG, "onUserVisibleChange : isVisibleToUser=$isVisibleToUser")
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            mTimestamp = System.currentTimeMillis()
        } else {
            // This branch runs only after an earlier true call, so mTimestamp already holds that
            // start time.
            Stat.record("path_use_time", TAG, System.currentTimeMillis() - mTimestamp)
        }
    }
}
