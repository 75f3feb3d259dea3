package com.daltedex.smartdialer.hometown.interfaces;

/**
 * The user's answer to playing a video over mobile data.
 */
public interface INetworkCheckCallback {
    void onNetworkCheckResult(boolean confirm);
}
