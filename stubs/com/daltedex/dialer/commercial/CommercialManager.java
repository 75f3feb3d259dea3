// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.CommercialManager): not rebuilt.
// Holds the wrapper the app loads; CommercialWrapper.getControlResult answers the control server's
// switches ("literature_*" keys). The control server answers with nothing here, so every key reads
// null and the callers fall back to their own defaults.
package com.daltedex.dialer.commercial;

import java.util.HashMap;
import java.util.Map;

public final class CommercialManager {

    private static AbsCommercialWrapper sWrapper;

    private CommercialManager() {
    }

    public static void load(AbsCommercialWrapper wrapper) {
        sWrapper = wrapper;
    }

    public static final class CommercialWrapper {

        private static final Map<String, String> sControlResults = new HashMap<>();

        private CommercialWrapper() {
        }

        /**
         * The control server's value for the key, or null when it sent none.
         */
        public static String getControlResult(String key) {
            synchronized (sControlResults) {
                return sControlResults.get(key);
            }
        }
    }
}
