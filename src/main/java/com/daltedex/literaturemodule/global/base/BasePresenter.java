package com.daltedex.literaturemodule.global.base;

/**
 * subscribe() starts the presenter's work; unsubscribe() disposes what is still running.
 */
public interface BasePresenter {

    void subscribe();

    void unsubscribe();
}
