// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.DimentionUtil): not rebuilt.
package com.daltedex.dialer.commercial;

import android.content.res.Resources;

public final class DimentionUtil {

    private DimentionUtil() {
    }

    /** The screen's width in pixels. */
    public static int getFullWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
