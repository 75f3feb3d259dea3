package com.daltedex.literaturemodule.user.account;

import com.daltedex.literaturemodule.data.net.module.account.LoginResult;

/**
 * Told by AccountManager.logIn what the server answered, or that the request failed.
 */
public interface ILoginCallback {
    void onLoginResult(LoginResult result);

    void onLoginFailure();
}
