package com.daltedex.literaturemodule.user.account.login;

/**
 * Registered with AccountManager to hear of login failures, nickname changes and log-outs.
 */
public interface LoginStateChangeListener {
    void onLoginFailure(Exception e);

    void notifyNickname(String nickname);

    void onLogOut();
}
