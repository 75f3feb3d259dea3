/*
 * Holds a process-wide Context and runs app startup in a fixed order. Stat is set up first, then
 * logging, activation, boot tracking and the InitUtil stages. set must be called before init or
 * before reading context, or the !! throws a NullPointerException.
 */
package com.daltedex.literaturemodule.global

import android.content.Context
import com.daltedex.literaturemodule.commercial.util.InitUtil
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.user.account.active.Activator
import com.daltedex.usage.AbsUsageAssist

class App {

    private val TAG = javaClass.simpleName

    companion object {
        private var sInst: Context? = null

        fun set(context: Context) {
            sInst = context
        }

        val context: Context
            get() = sInst!!.applicationContext
    }

    fun init(context: Context) {
        // This runs before AppUseHelper.appBoot, whose delayed callback records through Stat.
        Stat.init(UsageAssist() as AbsUsageAssist)

        Log.config()
        Activator.check()
        AppUseHelper.appBoot()
        InitUtil.startInitLog(sInst!!.applicationContext)
        InitUtil.startInitPlatform(sInst!!.applicationContext)
        InitUtil.startInitBaseUtil(sInst!!.applicationContext)
        InitUtil.startInitCommercialWrapper()
        InitUtil.startFetchController()
    }

}
