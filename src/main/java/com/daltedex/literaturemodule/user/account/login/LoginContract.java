/*
 * Declares the login screen's two roles. The presenter logs in, asks for an SMS code and fetches
 * user info. The view hears the login result, snack text, the code countdown and the logging-in
 * state.
 */
package com.daltedex.literaturemodule.user.account.login;

import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;
import com.daltedex.literaturemodule.user.account.UserInfo;

/**
 * Pairs the phone and SMS code login screen with its presenter.
 */
public interface LoginContract {

    interface View extends BaseView<Presenter> {

        void onLoginSuccess(UserInfo userInfo);

        void onLoginFailure();

        void showSnack(String msg);

        /**
         * 验证码倒计时：剩余秒数
         */
        void onTimmer(int time);

        void onTimmerStart();

        void onTimmerEnd();

        /**
         * 登录中
         */
        void loging();
    }

    interface Presenter extends BasePresenter {

        /**
         * login and getCode take no arguments, so the presenter must get the phone number and code
         * itself.
         */
        void login();

        void getCode();

        void fetchUserInfo();
    }
}
