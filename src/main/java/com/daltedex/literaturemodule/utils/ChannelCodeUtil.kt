/*
 * Reads the distribution channel code from the app's manifest meta-data, removes its spaces and
 * logs it. When nothing usable was read, it falls back to a fixed default code. Each successful
 * read overwrites a cached field.
 */
package com.daltedex.literaturemodule.utils

import android.content.pm.PackageManager
import android.text.TextUtils
import com.daltedex.literaturemodule.global.App
import com.daltedex.literaturemodule.global.log.Log

object ChannelCodeUtil {
    private val TAG = ChannelCodeUtil::class.java.simpleName

    /**
     * Kept between calls: if a later read throws, the assignment never finishes, so the value from
     * the last successful read is returned instead of the default.
     */
    private var channelCode = ""

    fun getChannelCode(): String {
        try {
            channelCode = App.context.packageManager.getApplicationInfo(App.context.packageName, PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL")!!
            if (!TextUtils.isEmpty(channelCode)) {
                // 去掉渠道号中的空格
                channelCode = channelCode.replace(" ","")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(e, "getChannelCode : err, no online channelCode")
        } catch (e: NullPointerException) {
            Log.e(e, "getChannelCode : err, nullpoint")
        } catch (e: Exception) {
            Log.e(e, "getChannelCode : err.")
        }
        Log.i(TAG, "getChannelCode : channelCode=" + channelCode)
        return if (TextUtils.isEmpty(channelCode)) "010000" else channelCode
    }
}
