/*
 * Supplies the values that AbsUsageAssist asks for: a fifteen-minute alarm interval, the app
 * context, the stored token and debug mode off. When the token is reported invalid, it calls
 * Activator.activate(null).
 */
package com.daltedex.literaturemodule.global

import android.app.AlarmManager
import android.content.Context
import android.text.TextUtils

import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.user.account.active.Activator
import com.daltedex.usage.AbsUsageAssist

class UsageAssist : AbsUsageAssist() {
    companion object {
        private const val TAG = "UsageAssist"
    }

    override fun getAlarmInterval(): Long {
        return AlarmManager.INTERVAL_FIFTEEN_MINUTES
    }

    override fun getContext(): Context {
        return App.context
    }

    override fun getToken(): String{
        // Reads "literature_token" with an empty default, so a missing token is only logged as a
        // warning, not refused. SPUtil.inst must already be set, or !! throws.
        val token: String = SPUtil.inst!!.getString("literature_token", "")
        if (TextUtils.isEmpty(token)) {
            Log.w(TAG, "getToken : token is empty.")
        }
        return token
    }

    override fun isDebugMode(): Boolean {
        return false
    }

    override fun onStrategyUpdate(willTransit: Boolean) {
    }

    override fun onTokenInvalid() {
        Activator.activate(null)
    }
}
