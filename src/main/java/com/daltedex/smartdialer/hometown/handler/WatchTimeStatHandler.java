package com.daltedex.smartdialer.hometown.handler;

import android.app.Activity;
import android.os.SystemClock;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Times how long a tweet page stays in the foreground: started on resume, recorded on pause.
 */
public class WatchTimeStatHandler {
    private static final String TAG = "WatchTimeStatHandler";
    private static final WatchTimeStatHandler sInst = new WatchTimeStatHandler();
    private String mPageName;
    private long mStartTime;

    public static WatchTimeStatHandler getInst() {
        return sInst;
    }

    public void startStat(Activity activity) {
        mPageName = activity.getClass().getSimpleName();
        mStartTime = SystemClock.elapsedRealtime();
    }

    public void pauseStat() {
        if (mStartTime == 0) {
            return;
        }
        long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
        mStartTime = 0;
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", mPageName);
        map.put("watch_second", seconds);
        TLog.i(TAG, "pauseStat " + map);
        StatRecorder.record("path_hometown", map);
    }
}
