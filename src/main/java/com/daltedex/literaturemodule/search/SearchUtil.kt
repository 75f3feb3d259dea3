/*
 * Keeps the search history as a JSON string array under the "search_history" preference key,
 * newest first, holding at most ten entries when added through addSearchHistoryTagToLocal.
 */
package com.daltedex.literaturemodule.search

import android.text.TextUtils

import com.daltedex.literaturemodule.global.SPUtil
import com.google.gson.Gson

import java.util.ArrayList

class SearchUtil {

    var gson = Gson()

    fun addSearchHistoryTagToLocal(name: String): ArrayList<String> {
        val list = getSearchHistoryFromLocal()
        if (TextUtils.isEmpty(name))
            return list
        // A repeated name is moved to the front instead of appearing twice.
        if (list.contains(name)) {
            list.remove(name)
        }

        list.add(0, name)

        // Example: ten saved names plus a new one make eleven, and removing index 10 drops the
        // oldest.
        if (list.size > 10) {
            list.removeAt(10)
        }
        val str = gson.toJson(list)
        SPUtil.inst?.putString("search_history", str)

        return list
    }

    fun getSearchHistoryFromLocal(): ArrayList<String> {
        val json = SPUtil.inst?.getString("search_history", "")
        // Covers a missing preference, a null SPUtil instance and a cleared history, which
        // clearSearchHistoryFromLocal stores as an empty string.
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }
        return gson.fromJson(json, ArrayList::class.java) as ArrayList<String>
    }

    fun clearSearchHistoryFromLocal() {
        SPUtil.inst?.putString("search_history", "")
    }
}
