package com.daltedex.smartdialer.sns;

/**
 * The outcome of a share.
 */
public interface IShareListener {

    void onFail();

    void onComplete();

    void onCancel();
}
