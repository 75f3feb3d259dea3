/*
 * Reads device identifiers: the Wi-Fi MAC address and a device id, falling back to the secure
 * android_id setting.
 */
package com.daltedex.literaturemodule.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.daltedex.literaturemodule.global.App;

/**
 * Wifi相关的工具类
 */

public class WifiUtil {
    private static WifiManager sWifiManager;

    /**
     * Cached statically from the application context; only the first call needs a non-null
     * context, and later calls ignore the one passed.
     */
    private static WifiManager getWifiManager(Context context){
        if (sWifiManager == null){
            if (context == null){
                throw new NullPointerException();
            }else {
                sWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
        }
        return sWifiManager;
    }

    /**
     * 获取 MAC 地址，失败时返回空字符串
     * @param context
     * @return
     */

    public static final String getMACAddress(Context context) {
        // A null manager, null connection info or any exception all yield an empty string;
        // otherwise getMacAddress is returned unchanged.
        try {
            WifiManager wifiManager = getWifiManager(context);
            if (wifiManager == null) {
                return "";
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return "";
            }
            return wifiInfo.getMacAddress();
        } catch (Exception exception) {
            return "";
        }
    }

    public static final String getImei() {
        String imeiNumber;
        // Only an exception, such as the SecurityException thrown without phone-state permission,
        // switches to android_id; a null from getDeviceId is returned as is.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) App.Companion.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            imeiNumber = telephonyManager.getDeviceId();
        } catch (Exception exception) {
            imeiNumber = Settings.Secure.getString(App.Companion.getContext().getContentResolver(),
                    "android_id");
        }
        return imeiNumber;
    }
}
