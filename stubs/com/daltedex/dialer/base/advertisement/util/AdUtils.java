// Stand-in for the host's ad switch (com.daltedex.dialer.base.advertisement.util.AdUtils): not rebuilt.
// Whether the host shows ads at all. Ads are on: they load as plain placeholders.
package com.daltedex.dialer.base.advertisement.util;

public final class AdUtils {

    private AdUtils() {
    }

    public static boolean isAdOpen() {
        return true;
    }
}
