package com.daltedex.smartdialer.feeds.util;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The fortune wheel's finished mark: set when a turn of the wheel ends, cleared when the discovery
 * tab comes back.
 */
public class GoldEggHelper {
    public static final String KEY_FORTUNE_WHEEL_FINISHED = "fortune_wheel_finished";

    public static void cleanFortuneWheelFinishedFlag() {
        PrefUtil.setKey(KEY_FORTUNE_WHEEL_FINISHED, false);
    }
}
