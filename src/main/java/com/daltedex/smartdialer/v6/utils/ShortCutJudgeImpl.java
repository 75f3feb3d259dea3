/*
 * Checks whether the home-screen launcher already holds a shortcut titled SHORT_CUT_NAME by
 * querying the launcher's settings content provider. hasShortCutIcon resolves the default home
 * activity's package, which is cached in sPackageName, and turns it into a provider authority. It
 * then picks a table path for that launcher and runs a title query. Any row found gives true, and
 * every failure path ends in false.
 */
package com.daltedex.smartdialer.v6.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

class ShortCutJudgeImpl {
    static final String SHORT_CUT_NAME = "追光阅读";
    static final String TAG = "ShortCutUtils";
    private static final String LAUNCHER_STR = ".launcher";
    /**
     * This is the cached launcher package shared by all calls. Once set, even to "" after an
     * exception, the lookup is not repeated. A null resolve result returns "" without caching, so
     * a later call tries again.
     */
    private static String sPackageName;

    private static String getLauncherPackageName(Context context) {

        if (sPackageName != null)
            return sPackageName;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null)
                return "";
            sPackageName = info.activityInfo.packageName;
        } catch (Exception e) {
            sPackageName = "";
        }

        return sPackageName;
    }

    private static String getAuthority(Context context) {
        String authority = getLauncherPackageName(context);
        // When the home package is unknown, the stock launcher3 authority is used instead.
        if (TextUtils.isEmpty(authority)) {
            authority = "com.android.launcher3";
        }

        // Example: "com.miui.home" becomes "com.miui.home.launcher" and then
        // "com.miui.home.launcher.settings", while "com.android.launcher3" becomes
        // "com.android.launcher3.settings".
        if (authority.equals("com.miui.home")) {
            authority += LAUNCHER_STR;
        }

        return authority + ".settings";
    }

    public static boolean hasShortCutIcon(Context context) {
        ContentResolver cr = context.getContentResolver();
        String authority = getAuthority(context);
        Uri CONTENT_URI;

        // Authorities starting with this prefix are queried through a different table, and all
        // others through favorites.
        if (authority.startsWith("com.oppo.launcher")) {
            CONTENT_URI = Uri.parse("content://" + authority + "/singledesktopitems");
        } else {
            CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");
        }

        Log.i(TAG, String.format("query content uri: %s", CONTENT_URI.toString()));
        Cursor c = null;

        try {
            // The selection matches the title exactly against SHORT_CUT_NAME. A SecurityException,
            // or any exception other than SQLiteException, leaves c null, which counts as no
            // shortcut.
            c = cr.query(CONTENT_URI, new String[]{"title", "iconResource"}, "title=?", new String[]{SHORT_CUT_NAME},
                    null);
        } catch (SecurityException securityException) {
            Log.i(TAG, "query crash: " + securityException.getMessage());
            securityException.printStackTrace();
        } catch (SQLiteException e) {
            Log.i(TAG, "query crash: " + e.getMessage());
            e.printStackTrace();
            // retry without the iconResource column
            try {
                // If the retry also throws, c stays null and the method returns false.
                c = cr.query(CONTENT_URI, new String[]{"title"}, "title=?", new String[]{SHORT_CUT_NAME},
                        null);
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
            Log.i(TAG, "query crash: " + ex.getMessage());
            ex.printStackTrace();
        }

        if (c == null) {
            Log.i(TAG, "cursor is null");
        }

        // Only the presence of a row counts; the returned columns are never read. The cursor is
        // closed on both the true and the false path.
        if (c != null && c.moveToFirst()) {
            c.close();
            return true;
        }

        if (c != null)
            c.close();

        return false;
    }
}
