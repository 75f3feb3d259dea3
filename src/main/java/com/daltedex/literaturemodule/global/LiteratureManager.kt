/*
 * Stores one callback for reading controller values by key; call initManager before reading
 * mICallback, because an unset lateinit throws.
 */
package com.daltedex.literaturemodule.global

object LiteratureManager {
    interface ICallback {
        fun getControllerValue(key: String): String
    }

    lateinit var mICallback: ICallback
    fun initManager(callBack: ICallback) {
        mICallback = callBack
    }
}
