/*
 * Stores in shared preferences the earliest time a reward ad may show again, and checks against
 * it.
 */
package com.daltedex.literaturemodule.commercial.util;

import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.global.SPUtil;

public class RewardIntervalUtil {

    /**
     * Stores the current time, so checkInterval allows an ad immediately.
     */
    public static void setTime() {
        SPUtil.Companion.getInst().putLong("reward_ad_last_show", System.currentTimeMillis());
    }

    /**
     * Extends a block that is still in the future by addTime, or else starts a new one from now;
     * now plus 60000 ms blocks the next minute.
     */
    public static void setTime(long addTime) {
        long lastTime = SPUtil.Companion.getInst().getLong("reward_ad_last_show");
        if (lastTime > System.currentTimeMillis()) {
            SPUtil.Companion.getInst().putLong("reward_ad_last_show", lastTime + addTime);
        } else {
            SPUtil.Companion.getInst().putLong("reward_ad_last_show", System.currentTimeMillis() + addTime);
        }
    }

    /**
     * @return true 值时允许展示
     */
    public static boolean checkInterval() {
        long lastShowMillis = SPUtil.Companion.getInst().getLong("reward_ad_last_show", 0);
        // Division truncates toward zero, so a stored time less than a second ahead still gives 0
        // and passes.
        long gap = (System.currentTimeMillis() - lastShowMillis) / 1000;
        TLog.i("Liter.AD.CommercialRewardAD", "interval : " + gap);
        return gap >= 0;
    }
}
