/*
 * Keeps one private preferences file named "literature" behind a lazily made single instance. Its
 * typed getters fall back to a default, and its setters write with apply().
 */
package com.daltedex.literaturemodule.global

import android.content.Context
import android.content.SharedPreferences

/**
 * The module's own preferences, one file under App.context. The auth token is the value that
 * LiteratureInterceptor stores under "literature_token".
 */
class SPUtil private constructor(context: Context) {

    private val sp: SharedPreferences = context.getSharedPreferences("literature", Context.MODE_PRIVATE)

    companion object {
        // SYNCHRONIZED lets only one thread build the instance on first access. @JvmStatic lets
        // Java code call SPUtil.getInst().
        @JvmStatic
        val inst: SPUtil? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SPUtil(App.context) }
    }

    /**
     * Falls back to getString's default when nothing is stored under the key.
     */
    val authToken: String
        get() = getString("literature_token")

    /**
     * The elvis also turns a null from getString into def, so callers get a non-null String.
     */
    @JvmOverloads
    fun getString(key: String, def: String = ""): String = sp.getString(key, def) ?: def

    /**
     * apply() updates memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    @JvmOverloads
    fun getInt(key: String, def: Int = 0): Int = sp.getInt(key, def)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    @JvmOverloads
    fun getLong(key: String, def: Long = 0L): Long = sp.getLong(key, def)

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
}
