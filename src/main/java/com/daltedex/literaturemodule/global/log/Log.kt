package com.daltedex.literaturemodule.global.log

import com.orhanobut.logger.a
import com.orhanobut.logger.f
import com.orhanobut.logger.h

/**
 * The adapter registered in config answers false from isLoggable for every priority and tag.
 */
object Log {
    private val DIVIDER = " ||| "

    fun config() {
        val formatStrategy = h.a().a(false).a(0).b(8).a("literature").a()
        f.a(object : a(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })

    }

    fun d(tag: String, `object`: Any) {
        // Tagged overloads join tag and message with DIVIDER, e.g. tag "Net" and 42 give "Net |||
        // 42".
        d(String.format("%s%s%s", tag, DIVIDER, `object`))
    }

    fun d(`object`: Any) {
        f.a(`object`)
    }

    fun i(tag: String, msg: String) {
        i(String.format("%s%s%s", tag, DIVIDER, msg))
    }

    fun i(msg: String) {
        f.b(msg)
    }

    fun w(msg: String) {
        f.c(msg)
    }

    fun w(tag: String, msg: String) {
        w(String.format("%s%s%s", tag, DIVIDER, msg))
    }

    fun e(tag: String, msg: String) {
        e(String.format("%s%s%s", tag, DIVIDER, msg))
    }

    fun e(msg: String) {
        f.a(msg, *emptyArray<Any>())
    }

    fun e(throwable: Throwable?, msg: String, vararg args: Any) {
        f.a(throwable, msg, *args)
    }
}
