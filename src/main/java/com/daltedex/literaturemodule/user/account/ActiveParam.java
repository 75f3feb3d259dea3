/*
 * Builds the device and app profile that Gson sends on activation, under the snake_case keys in
 * each @SerializedName. newInstance fills a fresh object from build constants, system settings,
 * display metrics and the telephony and Wi-Fi services. The Wi-Fi check, the telephony reads and
 * the identifier each sit in their own try block, so a failure there leaves only that field at its
 * default. The identifier comes from genIdentifier, which prefers a value cached in SPUtil and
 * otherwise derives one and caches it.
 */
package com.daltedex.literaturemodule.user.account;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.daltedex.literaturemodule.global.App;
import com.daltedex.literaturemodule.global.SPUtil;
import com.daltedex.literaturemodule.global.log.Log;
import com.daltedex.literaturemodule.utils.NetUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.UUID;

public class ActiveParam {

    @SerializedName("app_name")
    public String appName;

    @SerializedName("app_version")
    public String appVersion;

    @SerializedName("activate_type")
    public String activateType;

    @SerializedName("os_name")
    public String osName;

    @SerializedName("os_version")
    public String osVersion;

    @SerializedName("device_info")
    public String deviceInfo;

    @SerializedName("android_id")
    public String androidId;

    @SerializedName("channel_code")
    public String channelCode;

    @SerializedName("imei")
    public String imei;

    @SerializedName("simid")
    public String simid;

    @SerializedName("mnc")
    public String mnc;

    @SerializedName("locale")
    public String locale;

    @SerializedName("wifi")
    public boolean wifi;

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("manufacturer")
    public String manufacturer;

    @SerializedName("product_category")
    public String productCategory;

    @SerializedName("api_level")
    public int apiLevel;
    /**
     * Width and height in pixels joined by '*', e.g. "1080*1920".
     */
    @SerializedName("resolution")
    public String resolution;
    @SerializedName("dpi")
    public int dpi;
    /**
     * Diagonal in inches with two decimals; it stays null when no WindowManager is available.
     */
    @SerializedName("physical_size")
    public String physicalSize;

    @SerializedName("recommend_channel")
    public String recommendChannel;


    @SerializedName("sys_app")
    public boolean sysApp;

    @SerializedName("identifier")//设备识别码，取 imei、mac、androidId 中前两个非空值拼接，均为空时用 randomUuid
    public String identifier;

    /**
     * A new random UUID for every instance; it is used as the identifier only when imei, MAC
     * address and androidId are all empty.
     */
    @SerializedName("random_uuid")
    public String randomUuid;


    private static final String TAG = "ActiveParam";

    @Override
    public String toString() {
        return "ActiveParam{" +
                "appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", activateType='" + activateType + '\'' +
                ", osName='" + osName + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                ", androidId='" + androidId + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", imei='" + imei + '\'' +
                ", simid='" + simid + '\'' +
                ", mnc='" + mnc + '\'' +
                ", locale='" + locale + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", apiLevel=" + apiLevel +
                ", wifi=" + wifi +
                ", timestamp=" + timestamp +
                ", resolution='" + resolution + '\'' +
                ", dpi=" + dpi +
                ", physicalSize='" + physicalSize + '\'' +
                ", recommendChannel='" + recommendChannel + '\'' +
                ", productCategory='" + productCategory + '\'' +
                ", sysApp=" + sysApp +
                ", identifier='" + identifier + '\'' +
                ", randomUuid='" + randomUuid + '\'' +
                '}';
    }

    /**
     * Builds a new profile on each call, with the current time and a new random UUID. Settings,
     * resources and system services are all read through App's context. Exceptions are caught only
     * in the Wi-Fi, telephony and identifier steps.
     */
    public static ActiveParam newInstance() {
        ActiveParam param = new ActiveParam();

        param.appName = "com.light.novel.android";
        param.appVersion = String.valueOf(1046);
        param.activateType = "new";
        param.osName = "android";
        param.osVersion = Build.VERSION.RELEASE;
        param.deviceInfo = Build.VERSION.RELEASE;
        param.channelCode = "client_test";

        // Language and country joined by '-', e.g. "en-US"; a locale with no country gives "en-".
        param.locale = Locale.getDefault().getLanguage() + '-' + Locale.getDefault().getCountry();
        param.manufacturer = Build.MANUFACTURER;
        param.apiLevel = Build.VERSION.SDK_INT;
        try {
            // If this throws, the error is logged and wifi keeps its default of false.
            param.wifi = NetUtil.Companion.isConnectedWifi();
        } catch (Exception e) {
            Log.INSTANCE.e(e, String.format("%s : newInstance", TAG));
        }
        param.timestamp = System.currentTimeMillis();
        param.productCategory = "literature";
        param.sysApp = false;
        param.randomUuid = UUID.randomUUID().toString();

        param.androidId = Settings.Secure.getString(App.Companion.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        param.dpi = App.Companion.getContext().getResources().getDisplayMetrics().densityDpi;
        DisplayMetrics metrics = App.Companion.getContext().getResources().getDisplayMetrics();
        param.resolution = String.format("%s*%s", metrics.widthPixels, metrics.heightPixels);
        WindowManager wm = (WindowManager) App.Companion.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            double x = Math.pow(displayMetrics.widthPixels, 2);
            double y = Math.pow(displayMetrics.heightPixels, 2);
            // This is the pixel diagonal divided by 160 times density, which is the screen's dpi.
            // E.g. 1080x1920 at density 3.0 gives about 2202.9 px / 480 ≈ 4.59. String.format uses
            // the default locale, so the decimal separator follows it.
            double screenInches = Math.sqrt(x + y) / (160 * displayMetrics.density);//屏幕尺寸
            String format = String.format("%.2f", screenInches);
            param.physicalSize = format;
        }

        // Any exception here is logged. Values read before the failure stay set, and the later
        // ones remain null.
        try {
            TelephonyManager tm = (TelephonyManager) App.Companion.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            param.imei = tm.getDeviceId();
            param.simid = tm.getSimSerialNumber();
            param.mnc = tm.getSimOperator();
        } catch (Exception e) {
            Log.INSTANCE.e(e, String.format("%s : newInstance", TAG));
        }

        try {
            // This runs last because it needs androidId, randomUuid and imei as inputs. If it
            // throws, identifier stays null.
            param.identifier = genIdentifier(param.androidId, param.randomUuid, param.imei);
        } catch (Exception e) {
            Log.INSTANCE.e(e, String.format("%s : newInstance", TAG));
        }
        Log.INSTANCE.d(TAG, "newInstance : param=" + param);
        return param;
    }

    /**
     * A non-empty value cached under DEVICE_IDENTIFIER is returned as is, and the arguments are
     * ignored. Otherwise the first two non-empty values, in the order imei, MAC, androidId, are
     * trimmed and joined with "##". E.g. imei null, MAC "m1" and androidId "a1" give "m1##a1". The
     * result is cached when non-empty.
     */
    private static String genIdentifier(String androidId, String uuid, String imei2) {
        String identifier = SPUtil.Companion.getInst().getString("DEVICE_IDENTIFIER");
        Log.INSTANCE.i(TAG, "genIdentifier 1 : identifier=" + identifier);
        if (!TextUtils.isEmpty(identifier)) {
            return identifier;
        }
        String imei = "";
        try {
            imei = imei2;
        } catch (Exception e) {
            Log.INSTANCE.e(TAG, "genIdentifier : error !!! no permission");
        }
        String macAddr = getMACAddress();
        Log.INSTANCE.i(TAG, "genIdentifier : macAddr=" + macAddr);

        String[] merge = new String[]{imei, macAddr, androidId};
        int mCount = 0;
        for (String aMerge : merge) {
            if (!(aMerge == null || aMerge.length() <= 0)) {
                if (mCount > 0) {
                    identifier += "##";
                    identifier += aMerge.trim();
                } else {
                    identifier = aMerge.trim();
                }
                mCount++;
            }
            // Stopping at two leaves androidId out whenever both imei and MAC are present.
            if (mCount >= 2) break;
        }

        // No candidate was usable, so the random UUID becomes the identifier and is cached for
        // later calls.
        if (identifier.length() == 0) identifier = uuid;
        Log.INSTANCE.i(TAG, "genIdentifier 2 : identifier=" + identifier);
        if (!TextUtils.isEmpty(identifier)) {
            SPUtil.Companion.getInst().putString("DEVICE_IDENTIFIER", identifier);
        }
        return identifier;
    }

    /**
     * Returns null when there is no WifiManager or the connection info cannot be read; a failure
     * to read it is logged and swallowed.
     */
    private static String getMACAddress() {
        WifiManager wm = (WifiManager) App.Companion.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) return null;
        WifiInfo winfo = null;
        try {
            winfo = wm.getConnectionInfo();
        } catch (Exception e) {
            Log.INSTANCE.e(TAG, "getMACAddress error, no permission");
        }
        if (winfo == null) return null;
        return winfo.getMacAddress();
    }
}
