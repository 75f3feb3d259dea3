package com.daltedex.literaturemodule.notifcation.interfaces;

/**
 * The daily "keep reading" notification.
 */
public interface IRunningNotiManager {

    void showRunningNotification();

    void dismissRunningNotification();
}
