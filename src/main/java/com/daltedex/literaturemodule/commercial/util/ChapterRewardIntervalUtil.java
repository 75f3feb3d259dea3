/*
 * Throttles rewarded videos. setTime stores the current time in milliseconds. checkInterval is
 * true once the elapsed seconds reach the configured minutes times 60, so 15 minutes needs 900
 * seconds. With nothing stored, the start time is 0, so the check passes.
 */
package com.daltedex.literaturemodule.commercial.util;

import com.daltedex.literaturemodule.global.SPUtil;

public class ChapterRewardIntervalUtil {
    public static void setTime() {
        SPUtil.Companion.getInst().putLong("reward_ad_last_show", System.currentTimeMillis());
    }

    public static boolean checkInterval() {
        long lastTime = SPUtil.Companion.getInst().getLong("reward_ad_last_show", 0);
        long escaptime = (System.currentTimeMillis() - lastTime) / 1000;
        long splitTime = AdIntervalUtil.getRewardVideoInterval() * 60;
        if (escaptime >= splitTime) {
            return true;
        } else {
            return false;
        }
    }
}
