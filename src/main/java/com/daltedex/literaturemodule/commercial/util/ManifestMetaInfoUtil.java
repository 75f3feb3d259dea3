/*
 * Reads application meta-data values from the app manifest by key through PackageManager, with one
 * getter per key.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestMetaInfoUtil {
    /**
     * The value is unboxed to int, so the tu_prefix entry must hold an integer.
     */
    public static int getTuPrefix(Context context) {
        return (int) getInfoFromManifest(context, "com.matrix.tu_prefix");
    }

    /**
     * Returns the raw meta-data value, or null when the package lookup fails; each caller converts
     * it.
     */
    private static Object getInfoFromManifest(Context context, String key) {
        try {
            ApplicationInfo appInfo =
                    context.getPackageManager()
                            .getApplicationInfo(
                                    context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.get(key);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAdGateVersion(Context context) {
        // String.valueOf turns a missing value into the text null rather than a null reference;
        // the same holds for the string getters below.
        return String.valueOf(getInfoFromManifest(context, "ad_gate_version"));
    }

    public static String getAdGateAppName(Context context) {
        return String.valueOf(getInfoFromManifest(context, "ad_gate_app_name"));
    }

    public static String getStatPath(Context context) {
        return String.valueOf(getInfoFromManifest(context, "com.matrix.stat.path"));
    }

    public static String getStatUsageType(Context context) {
        return String.valueOf(getInfoFromManifest(context, "com.matrix.stat.usage_type"));
    }

    public static String getEdenActiveCode(Context context) {
        return String.valueOf(getInfoFromManifest(context, "EdenActiveCode"));
    }

    public static String getUpdatePackageName(Context context) {
        return String.valueOf(getInfoFromManifest(context, "UpdatePackageName"));
    }
}
