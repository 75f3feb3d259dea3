package com.daltedex.smartdialer.hometown.utils;

import java.util.Locale;

/**
 * A video's length as shown on its cover.
 */
public class VideoUtils {

    /** Seconds as m:ss, e.g. 75 gives "1:15". */
    public static String durationToStr(int seconds) {
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }
}
