/*
 * Maps a book's category name to a 1-based position in a fixed category list, returning 1 for
 * empty or unmatched names.
 */
package com.daltedex.literaturemodule.book

import android.text.TextUtils

import com.daltedex.literaturemodule.global.log.Log

object SortUtil {
    private val TAG = "SortUtil"
    private val sorts = arrayOf("武侠", "玄幻", "爱情", "科幻", "推理", "都市","游戏","言情","宫斗","穿越","悬疑","校园","仙侠","灵异")

    fun getSortNum(name : String) : Int{
        if (TextUtils.isEmpty(name)) {
            Log.e(TAG, "getSortNum : param error !!! name=$name")
            return 1
        }

        // Matching is by substring, and the first match in array order wins; a name containing the
        // third entry returns 3.
        for (i in 0 until sorts.size) {
            if (name.contains(sorts[i])) {
                return i + 1
            }
        }

        Log.e(TAG, "getSortNum : name sort not find !!! name=$name")
        return 1
    }
}
