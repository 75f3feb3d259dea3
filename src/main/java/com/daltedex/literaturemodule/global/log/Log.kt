/*
 * Wraps the Logger library in one object: config() installs an adapter with a pretty format tagged
 * "literature", and each level method forwards to Logger. The tagged overloads first fold the tag
 * and the message into one string.
 */
package com.daltedex.literaturemodule.global.log

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

object Log {
    private val DIVIDER = " ||| "

    fun config() {
        val formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(0).methodOffset(8).tag("literature").build()
        // isLoggable returns false for every priority and tag, so this adapter prints none of the
        // messages handed to it.
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })

    }

    /**
     * Joins tag, divider and value into one message, so d("Net", 42) logs "Net ||| 42".
     */
    fun d(tag: String, `object`: Any) {
        d(String.format("%s%s%s", tag, DIVIDER, `object`))
    }

    fun d(`object`: Any) {
        Logger.d(`object`)
    }

    fun i(tag: String, msg: String) {
        i(String.format("%s%s%s", tag, DIVIDER, msg))
    }

    fun i(msg: String) {
        Logger.i(msg)
    }

    fun w(msg: String) {
        Logger.w(msg)
    }

    fun w(tag: String, msg: String) {
        w(String.format("%s%s%s", tag, DIVIDER, msg))
    }

    fun e(tag: String, msg: String) {
        e(String.format("%s%s%s", tag, DIVIDER, msg))
    }

    fun e(msg: String) {
        Logger.e(msg, *emptyArray<Any>())
    }

    fun e(throwable: Throwable?, msg: String, vararg args: Any) {
        Logger.e(throwable, msg, *args)
    }
}
