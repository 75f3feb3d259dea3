package com.daltedex.dialer.base.account;

import android.app.Activity;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.user.account.UserInfo;

/**
 * The host's login screen, opened with the extra "login_from": the phone number and SMS code
 * login, after which the phone number is the account user id AccountUtil keeps. Leaving the
 * screen without logging in is reported as an exit by the user.
 */
public class LoginActivity extends com.daltedex.literaturemodule.user.account.login.LoginActivity {

    private boolean mLoggedIn;

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        mLoggedIn = true;
        String phone = ((TextView) findViewById(R.id.act_login_phone)).getText().toString();
        setResult(Activity.RESULT_OK);
        AccountUtil.onLoginSuccess(phone, getLoginFrom());
        super.onLoginSuccess(userInfo);
    }

    @Override
    public void finish() {
        if (!mLoggedIn) {
            setResult(Activity.RESULT_CANCELED);
            AccountUtil.onLoginExitByUser(getLoginFrom(), Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    private String getLoginFrom() {
        String from = getIntent().getStringExtra(AccountUtil.EXTRA_LOGIN_FROM);
        return from == null ? "" : from;
    }
}
