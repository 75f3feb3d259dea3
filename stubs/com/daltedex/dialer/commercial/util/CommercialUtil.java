// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.util.CommercialUtil): not rebuilt.
package com.daltedex.dialer.commercial.util;

import java.util.Collection;
import java.util.Map;

public final class CommercialUtil {

    private CommercialUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
