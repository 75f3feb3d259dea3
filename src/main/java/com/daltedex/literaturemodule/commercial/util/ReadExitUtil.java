/*
 * Decides what to show when the reader leaves a book. startBook stores the book id and start time
 * in preferences and prefetches a full-screen exit ad. exitCheck, called on leaving, compares
 * against those keys and opens either the exit ad activity, a one-time permission screen, or
 * nothing, and it clears the stored keys on every path.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.commercial.activity.PermissionExitActivity;
import com.daltedex.literaturemodule.commercial.activity.ReadExitActivity;
import com.daltedex.literaturemodule.commercial.helper.CommercialFullScreenAdReadExitEngine;
import com.daltedex.literaturemodule.global.App;
import com.daltedex.permission.utils.callershow.CallerShowUtils;

import java.text.SimpleDateFormat;

public class ReadExitUtil {
    public static final String TAG = "ReadExitUtil";

    public ReadExitUtil() {
    }

    public static void startBook(long bookId) {
        TLog.i(TAG, "startbook : " + bookId);
        // These two keys pair a reading session with its book; exitCheck acts only when the id
        // matches.
        PrefUtil.setKey("read_start_id", bookId);
        PrefUtil.setKey("read_start_time", System.currentTimeMillis());
        CommercialFullScreenAdReadExitEngine.getInst().fetchAd();
    }

    public static void exitCheck(long bookId) {
        long prefBook = PrefUtil.getKeyLong("read_start_id", -1L);
        TLog.i(TAG, "exitCheck : " + prefBook + "||" + bookId);
        if (prefBook == bookId) {
            long start = PrefUtil.getKeyLong("read_start_time", 0L);
            long now = System.currentTimeMillis();
            // Elapsed whole seconds, e.g. 95000 ms gives 95, which must exceed the back ad
            // interval for the session to count as valid.
            long minus = (now - start) / 1000L;
            boolean timeValid = minus > (long) AdIntervalUtil.getBackAdInterval();
            TLog.i(TAG, "exitCheck time valid : " + timeValid);
            if (timeValid) {
                // Because of the short-circuit, checkDate runs, and so counts, only when an ad is
                // loaded.
                if (CommercialFullScreenAdReadExitEngine.getInst().getAD() != null && checkDate()) {
                    clearInfo();
                    TLog.i(TAG, "result start readExit activity");
                    ReadExitActivity.start(App.Companion.getContext());
                    return;
                }
            } else {
                // Short sessions offer the permission screen instead, at most once ever, guarded
                // by a flag that is set before launch.
                clearInfo();
                if (!PrefUtil.getKeyBoolean("read_exit_permission_has_show", false)) {
                    if (!CallerShowUtils.allPermissionAllow(App.Companion.getContext())) {
                        TLog.i(TAG, "result start permission dialog");
                        PrefUtil.setKey("read_exit_permission_has_show", true);
                        PermissionExitActivity.start(App.Companion.getContext());
                        return;
                    }
                }
            }
        }
        clearInfo();
    }

    private static void clearInfo() {
        PrefUtil.deleteKey("read_start_id");
        PrefUtil.deleteKey("read_start_time");
    }

    /**
     * Daily cap on exit ads. The first call of a new day resets the count to 0 and allows the ad.
     * Later calls allow it while the count is not above getBackAdCount and then increment it, so a
     * cap of 2 allows four ads in a day before this returns false.
     */
    private static boolean checkDate() {
        String nowDate = (new SimpleDateFormat("yyyy-MM-dd")).format(System.currentTimeMillis());
        String lastSaveDate = PrefUtil.getKeyString("read_last_date", "");
        int exitCount;
        if (TextUtils.equals(nowDate, lastSaveDate)) {
            exitCount = PrefUtil.getKeyInt("read_exit_ad_count", 0);
            if (exitCount > AdIntervalUtil.getBackAdCount()) {
                return false;
            }
            PrefUtil.setKey("read_exit_ad_count", ++exitCount);
        } else {
            PrefUtil.setKey("read_exit_ad_count", 0);
            PrefUtil.setKey("read_last_date", nowDate);
        }
        return true;
    }
}
