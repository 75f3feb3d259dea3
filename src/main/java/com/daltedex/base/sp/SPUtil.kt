package com.daltedex.base.sp

import android.content.Context
import android.content.SharedPreferences
import com.daltedex.literaturemodule.global.App

/**
 * The base library's preferences: one file under App.context, read and written by key.
 */
class SPUtil private constructor(context: Context) {

    private val sp: SharedPreferences = context.getSharedPreferences("base_sp", Context.MODE_PRIVATE)

    companion object {
        val inst: SPUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SPUtil(App.context) }
    }

    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
}
