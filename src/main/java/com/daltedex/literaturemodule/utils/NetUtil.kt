/*
 * Answers connectivity questions from the ConnectivityManager's active network, read afresh on
 * each call through the application context held by App.
 */
package com.daltedex.literaturemodule.utils

import android.content.Context
import android.net.ConnectivityManager
import com.daltedex.literaturemodule.global.App

class NetUtil {
    companion object {
        /**
         * A missing service gives null through the safe cast, and both checks treat null as not
         * connected.
         */
        private fun activeNetwork() =
                (App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo

        /**
         * True when some network is connected.
         */
        @JvmStatic
        fun isConnected(): Boolean {
            return activeNetwork()?.isConnected == true
        }

        /**
         * True when the connected network is Wi-Fi.
         */
        @JvmStatic
        fun isConnectedWifi(): Boolean {
            val info = activeNetwork()
            // A connected mobile network gives false here, while isConnected gives true for it.
            return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
        }
    }
}
