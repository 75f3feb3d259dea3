package com.daltedex.literaturemodule.global.base.page;

/**
 * Called when the user taps retry on an error page (ErrorFragment).
 */
public interface RetryListener {

    void retry();
}
