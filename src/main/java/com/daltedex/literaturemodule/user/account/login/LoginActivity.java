/*
 * Login screen for a phone number and verification code. onCreate wires the views and passes the
 * input fields to a LoginPresenter, which drives the flow and reports back through the
 * LoginContract.View methods. setPresenter subscribes the presenter as soon as it arrives, and
 * onDestroy unsubscribes it. Timer callbacks drive the resend button, a tip dialog shows login
 * progress, and the consent text carries two links that open through an ACTION_VIEW intent.
 */
package com.daltedex.literaturemodule.user.account.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.global.base.BaseActivity;
import com.daltedex.literaturemodule.global.base.SchedulerProvider;
import com.daltedex.literaturemodule.user.account.UserInfo;
import com.daltedex.literaturemodule.utils.ClickUtil;
import com.daltedex.literaturemodule.utils.NetUtil;
import com.daltedex.literaturemodule.utils.SnackbarUtil;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {
    /**
     * Assigned while onCreate runs, through setPresenter. onDestroy checks it for null before
     * unsubscribing.
     */
    private LoginContract.Presenter mPresenter;
    private AppCompatEditText mPhone;
    // 验证码
    private AppCompatEditText mCode;
    private TextView mGetCode;

    private CheckBox mCheck;

    /**
     * A new dialog is created on each loging call; success and failure dismiss the most recent
     * one.
     */
    private QMUITipDialog mLogingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        setContentView(R.layout.literature_act_login);
        mPhone = findViewById(R.id.act_login_phone);
        mCode = findViewById(R.id.act_login_code);
        mGetCode = findViewById(R.id.act_login_get_code);
        mCheck = findViewById(R.id.act_login_check);
        mCode.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        findViewById(R.id.act_login_back).setOnClickListener(this);
        findViewById(R.id.act_login_action).setOnClickListener(this);
        findViewById(R.id.act_login_declare_container).setOnClickListener(this);

        QMUISpanTouchFixTextView declare = findViewById(R.id.act_login_declare);
        declare.setMovementMethodDefault();
        // Touches that hit no span are passed on to the parent view instead of being consumed
        // here.
        declare.setNeedForceEventToParent(true);
        declare.setText(generateSp("登录代表您已阅读并同意 《用户协议》 及《隐私政策》"));

        // the presenter hands itself back through setPresenter
        new LoginPresenter(this, SchedulerProvider.getInst(), mPhone, mCode, mCheck);
    }

    @Override
    public void onLoginFailure() {
        if (mLogingDialog != null)
            mLogingDialog.dismiss();
        // The message depends on connectivity at the time of failure: a network hint when offline,
        // otherwise a hint to check the verification code.
        if (!NetUtil.Companion.isConnected()) {
            showSnack("登录失败，请检查网络后重试");
        } else {
            showSnack("登录失败，请检查验证码是否有误");
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        if (mLogingDialog != null)
            mLogingDialog.dismiss();
        finish();
    }

    @Override
    public void showSnack(String msg) {
        SnackbarUtil.INSTANCE.show(mPhone, msg, 0);
    }

    @Override
    public void onTimmer(int time) {
        mGetCode.setText(String.format("%ds后重发", time));
    }

    @Override
    public void onTimmerStart() {
        // Disables and greys the button so a second code request cannot start during the
        // countdown. onTimmerEnd restores the click, the blue colour and the label.
        mGetCode.setClickable(false);
        mGetCode.setTextColor(Color.parseColor("#c9c9c9"));
    }

    @Override
    public void onTimmerEnd() {
        mGetCode.setClickable(true);
        mGetCode.setTextColor(Color.parseColor("#45a8ff"));
        mGetCode.setText("获取验证码");
    }

    @Override
    public void loging() {
        mLogingDialog = new QMUITipDialog.Builder(this)
                .setIconType(1)
                .setTipWord("登录中...")
                .create();
        mLogingDialog.show();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.subscribe();
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtil treats this as a repeat within 600 ms, so a double tap does
        // not send two requests.
        if (ClickUtil.INSTANCE.isFastClick(600L)) return;
        int id = v.getId();
        if (id == R.id.act_login_back) {
            finish();
        } else if (id == R.id.act_login_action) {
            mPresenter.login();
        } else if (id == R.id.act_login_get_code) {
            mPresenter.getCode();
        } else if (id == R.id.act_login_declare_container) {
            mCheck.setChecked(!mCheck.isChecked());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.unsubscribe();
    }

    /**
     * Turns every occurrence of the two bracketed titles into a blue touchable span that opens its
     * own page. Text without either title comes back with no spans.
     */
    private SpannableString generateSp(String text) {
        SpannableString sp = new SpannableString(text);
        int beginP = 0;
        while (true) {
            int index = text.indexOf("《用户协议》", beginP);
            if (index > -1) {
                // Moving the search start past the match stops indexOf from finding the same title
                // again, which is what ends the loop.
                beginP = index + "《用户协议》".length();
                sp.setSpan(new QMUITouchableSpan(Color.parseColor("#45a8ff"),
                                Color.parseColor("#45a8ff"),
                                -1,
                                -1) {
                    @Override
                    public void onSpanClick(View widget) {
                        toWeb("http://www.reader-app.example/gather_novel/privacy_policy/android/user_agreement.html");
                    }
                }, index, beginP, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }

        // The search restarts from the beginning of the text for the second title.
        beginP = 0;
        while (true) {
            int index = text.indexOf("《隐私政策》", beginP);
            if (index > -1) {
                beginP = index + "《隐私政策》".length();
                sp.setSpan(new QMUITouchableSpan(Color.parseColor("#45a8ff"),
                                Color.parseColor("#45a8ff"),
                                -1,
                                -1) {
                    @Override
                    public void onSpanClick(View widget) {
                        toWeb("http://www.reader-app.example/gather_novel/privacy_policy/android/privacy_policy.html");
                    }
                }, index, beginP, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }

        return sp;
    }

    /**
     * Hands the URL to whichever activity handles ACTION_VIEW for it.
     */
    private void toWeb(String target) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(target);
        intent.setData(uri);
        startActivity(intent);
    }

}
