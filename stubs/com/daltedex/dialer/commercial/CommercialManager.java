// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.CommercialManager): not rebuilt.
// Holds the wrapper the app loads; CommercialWrapper.getControlResult answers the control server's
// switches ("literature_*" keys), which the host's switchboard (smartdialer.Controller) registers
// with their defaults and fetches from the experiment server: ads are on, as placeholders.
package com.daltedex.dialer.commercial;

import com.daltedex.smartdialer.Controller;

public final class CommercialManager {

    private static AbsCommercialWrapper sWrapper;

    private CommercialManager() {
    }

    public static void load(AbsCommercialWrapper wrapper) {
        sWrapper = wrapper;
    }

    public static final class CommercialWrapper {

        private CommercialWrapper() {
        }

        /**
         * The control server's value for the key, or null for a key the switchboard does not hold.
         */
        public static String getControlResult(String key) {
            return Controller.getInst().getResult(key);
        }
    }
}
