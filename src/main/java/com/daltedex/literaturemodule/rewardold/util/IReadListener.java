package com.daltedex.literaturemodule.rewardold.util;

/**
 * Clicks on the daily task view: the sign-in button and a task's "go read" button.
 */
public interface IReadListener {

    void signAction();

    void goReadClick();
}
