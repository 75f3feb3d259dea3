// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.util.AdLimitControlUtil): not rebuilt.
// Daily caps on ad exposures and clicks per slot and platform. The placeholder ads have no caps:
// every ad may show and every click counts.
package com.daltedex.dialer.commercial.util;

public final class AdLimitControlUtil {

    private AdLimitControlUtil() {
    }

    /**
     * The caps the host's controller hands down: native exposures and clicks, and three more
     * left at 0 by the callers. Ignored: the placeholders are not capped.
     */
    public static void setDefaultValue(int nativeEdLimitCount, int nativeCount, int otsEdLimitCount,
                                       int otsCount, int other) {
    }

    /** True while the platform's ads may still show on the slot today. */
    public static boolean canAdShow(int tu, int platform) {
        return true;
    }

    /** True while a click on the platform's ad on the slot still counts today. */
    public static boolean checkCountLimit(int tu, int platform) {
        return true;
    }
}
