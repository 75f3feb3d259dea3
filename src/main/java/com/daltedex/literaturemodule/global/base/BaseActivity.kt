/*
 * Common base for activities that registers each instance with AppManager from onCreate until
 * onDestroy and applies a white, light status bar unless isDefaultStyle is overridden. onResume
 * stores the entry time, and the next onPause uses it to work out time spent. Each pause sends an
 * entry and exit record plus two use-time records, then flushes with Stat.realTimeSend.
 */
package com.daltedex.literaturemodule.global.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.utils.AppManager
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import java.util.HashMap
import java.util.TimeZone

abstract class BaseActivity : AppCompatActivity() {
    private var mInTime: Long = 0

    protected val TAG = javaClass.simpleName

    companion object {
        /**
         * Runs once, when the class is first loaded and before any subclass instance exists, so
         * AppCompat can load vector drawables from resources.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().addActivity(this)
        if (isDefaultStyle()) {
            ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()
            QMUIStatusBarHelper.setStatusBarLightMode(this)
        }
    }

    override fun onResume() {
        super.onResume()
        mInTime = System.currentTimeMillis()
        Stat.record("eden_path_active_in", getStatTAG(), System.currentTimeMillis())
    }

    override fun onPause() {
        super.onPause()
        val inPageHashMap = HashMap<String, Any>()
        inPageHashMap["inTime"] = mInTime
        inPageHashMap["outTime"] = System.currentTimeMillis()
        inPageHashMap["path"] = javaClass.name
        // The default time zone's standard offset from UTC in milliseconds, without daylight
        // saving.
        inPageHashMap["raw_offset"] = TimeZone.getDefault().rawOffset

        Stat.record("eden_path_pageactive", inPageHashMap)
        Stat.record("eden_path_active_out", getStatTAG(), System.currentTimeMillis())
        Stat.record("path_use_time", getStatTAG(), System.currentTimeMillis() - mInTime)

        val hashMap = HashMap<String, Any>()
        hashMap["page_name"] = javaClass.name
        // This is the same duration as above, give or take a few milliseconds between clock reads;
        // for example, resuming at 10000 ms and pausing at 13500 ms gives 3500.
        hashMap["time"] = System.currentTimeMillis() - mInTime
        Stat.record("path_use_time", hashMap)
        Stat.realTimeSend()
    }

    /**
     * Subclasses can override this to change the key for the active and use-time records; the
     * page-active record always uses the full class name.
     */
    open fun getStatTAG(): String {
        return TAG
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getAppManager().removeActivity(this)
    }

    open fun isDefaultStyle(): Boolean {
        return true
    }
}
