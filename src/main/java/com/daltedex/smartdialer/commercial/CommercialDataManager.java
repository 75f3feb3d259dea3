package com.daltedex.smartdialer.commercial;

/**
 * The host's own ad data.
 */
public interface CommercialDataManager {

    /** Told when an ad asked for is kept on the device, ready to show. */
    interface ICacheAdsResourceCallback {
        void onAdsReady();
    }
}
