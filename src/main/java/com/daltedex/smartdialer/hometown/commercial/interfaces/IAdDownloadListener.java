package com.daltedex.smartdialer.hometown.commercial.interfaces;

/**
 * Told that the shared ad has loaded.
 */
public interface IAdDownloadListener {
    void onDownloadAD();
}
