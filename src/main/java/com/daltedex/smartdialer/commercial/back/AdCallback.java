package com.daltedex.smartdialer.commercial.back;

/**
 * Told when an ad over a screen is closed.
 */
public interface AdCallback {

    void onAdClosed();
}
