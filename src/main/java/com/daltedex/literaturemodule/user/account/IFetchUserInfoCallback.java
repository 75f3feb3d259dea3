package com.daltedex.literaturemodule.user.account;

/**
 * Told by AccountManager.fetchUserInfo the user info it stored, or that none came.
 */
public interface IFetchUserInfoCallback {
    void onFetchUserInfoSuccess(UserInfo userInfo);

    void onFetchUserInfoFailure();
}
