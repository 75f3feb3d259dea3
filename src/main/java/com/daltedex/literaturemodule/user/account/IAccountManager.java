/*
 * Declares the account operations: requesting a verification code, logging in with or without a
 * callback, logging out, checking login state and user info, fetching user info, listener
 * registration, and notifications for failure, nickname and logout.
 */
package com.daltedex.literaturemodule.user.account;

import com.daltedex.literaturemodule.user.account.login.LoginParam;
import com.daltedex.literaturemodule.user.account.login.LoginStateChangeListener;

public interface IAccountManager {
    void requestVerifyCode(VerificationCodeParam param);
    void registerLoginStateChangeListener(LoginStateChangeListener listener);
    void unRegisterLoginStateChangeListener(LoginStateChangeListener listener);

    void logIn(LoginParam param);
    void logIn(LoginParam param, ILoginCallback cb);

    void notifyLoginFailure(Exception e);
    void notifyLogInNickname(String nickname);

    boolean isLogIn();
    boolean isUserInfoComplete();
    void logOut();

    void notifyLogOut();

    String getUserInfo();

    void fetchUserInfo(IFetchUserInfoCallback cb);


}
