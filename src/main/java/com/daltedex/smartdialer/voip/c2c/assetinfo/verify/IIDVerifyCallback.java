package com.daltedex.smartdialer.voip.c2c.assetinfo.verify;

/**
 * Told when the ID check is done.
 */
public interface IIDVerifyCallback {
    void verifyFinish();
}
