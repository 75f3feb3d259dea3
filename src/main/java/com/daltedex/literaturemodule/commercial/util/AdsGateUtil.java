/*
 * Exposes the shared ad switch from AdUtils and logs each answer. AdsCacheManager.startCache
 * checks it before loading.
 */
package com.daltedex.literaturemodule.commercial.util;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.advertisement.util.AdUtils;

public class AdsGateUtil {
    public static final String TAG = "Liter.AD.AdsGateUtil";

    public static boolean isAdOpen() {
        boolean isOpen = AdUtils.isAdOpen();
        TLog.i(TAG, "AdsGateUtil is ad open :" + isOpen);
        return isOpen;
    }
}
