package com.daltedex.smartdialer.hometown.commercial;

import java.util.Collection;

/**
 * Helpers of the host's ad code.
 */
public class CommercialUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
