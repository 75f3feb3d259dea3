/*
 * Full-screen landing screen that, after launch, sends the user either into the reader with a
 * launch book or to TPDTabActivity. With an auth token present it fetches the launch book at once.
 * Otherwise it waits for a TokenUpdateEvent on RxBus and also schedules a 3-second fallback to the
 * main page. A fetched book id opens the reader. Failure or an empty result pads the screen out to
 * 3 seconds before the main page. The flags mHasSendRequest, mHasReceivedResult, mIsInFront and
 * mIsClicked are shared between lifecycle methods and async callbacks. onResume replays the
 * routing once a result exists, and onDestroy releases the login listener and subscriptions.
 */
package com.daltedex.smartdialer.startup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.literaturemodule.IntentUtils;
import com.daltedex.literaturemodule.book.read.BookReadEntrance;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.splash.SplashLaunchReceive;
import com.daltedex.smartdialer.RealTimeDataUpload;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.listener.TokenUpdateEvent;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.utils.LoginUtil;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.light.novel.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LandingPageActivity extends TPBaseActivity implements View.OnClickListener {

    private static final String TAG = "LandingPageActivity NEW_LOGIN";

    /**
     * Set once a launch-book fetch has been started, whether directly or after a token event;
     * while true, the 3-second fallback in onCreate does nothing.
     */
    private boolean mHasSendRequest;
    /**
     * Set by either fetch callback. onResume uses it to route again after the user returns to this
     * screen.
     */
    private boolean mHasReceivedResult;

    /**
     * Set only by the first tap on R.id.ze; its one effect shown is skipping the padding delay in
     * onFailedOrEmpty.
     */
    private boolean mIsClicked;
    /**
     * Holds the RxBus token subscription so that onDestroy can clear it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /** The launch book's fetch and the reader's way back, released together in onDestroy. */
    private final SplashLaunchReceive mLaunchReceive = SplashLaunchReceive.Companion.newInstance();
    private IAccountListener mLoginListener;
    /**
     * True between onResume and onPause; it only chooses which trace label is uploaded, the
     * "_back" variants being used while the screen is in the background.
     */
    private boolean mIsInFront = true;

    /**
     * 0 means no book; onResume opens the reader only for a positive id.
     */
    private long mBookId = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLog.i("PerformanceMonitor", "LandingPageActivity.onCreate.begin");
        super.onCreate(savedInstanceState);
        StatRecorder.record("path_matrix_caller_show", "key_greeting_show", "1");
        RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "greeting_key", "show");
        // Sets the window flags before setContentView, so the layout is drawn behind the status
        // bar from its first frame.
        fullScreen();
        setContentView(R.layout.rg);
        findViewById(R.id.b2b).setOnClickListener(this);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("greeting", 1);
        map.put("event_name", "event_android_login");
        StatRecorder.record("path_custom_event", map);
        TLog.i("PerformanceMonitor", "LandingPageActivity.onCreate.end");

        initAccountListener();

        TLog.i(TAG, "call bg thread init skin");

        findViewById(R.id.ze).setOnClickListener(this);
        String ezAlterToken = WebSearchLocalAssistant.getAuthToken();
        Log.e("devuser:signle_res", "ezalter=init_token=" + (TextUtils.isEmpty(ezAlterToken) ? "empty" : "present"));
        // No token yet, so routing waits for a TokenUpdateEvent. If none has started a fetch
        // within 3000 ms, the fallback goes straight to the main page.
        if (TextUtils.isEmpty(ezAlterToken)) {
            registerTokenEvent();
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Nothing happens once the user has left this screen or it went on already.
                    if (!mHasSendRequest && !isFinishing()) {
                        RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "go_main_directly");
                        toMainPage();
                    }
                }
            }, 3000);
            RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "wait_activate");
        } else {
            RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "has_token_direct");
            // The token already exists, so the fetch starts at once and the flag disables any
            // fallback.
            redirectPage();
            mHasSendRequest = true;
        }
        // Registers the path back from the reader. Its failure callback sends the user to the main
        // page.
        receiveReadActivityBack();
    }

    private void registerTokenEvent() {
        Subscription subscription = RxBus.getIns()
                .toObservable(TokenUpdateEvent.class)
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<TokenUpdateEvent>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "token_error");
                    }

                    @Override
                    public void onNext(TokenUpdateEvent tokenUpdateEvent) {
                        redirectPage();
                        RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "has_token_after_activate");
                        mHasSendRequest = true;
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void initAccountListener() {
        // Both exit callbacks restart the startup flow with a clear-top intent and finish this
        // screen. A login exit while already logged in is only reported to Bugly as a caught
        // exception.
        mLoginListener = new IAccountListener() {

            @Override
            public void onLoginSuccess(String loginFrom) {
                TLog.i(TAG, "loginFrom: %s", loginFrom);

                StatRecorder.record("path_register_optimize", "start_use_success", 1);

                Intent intent = IntentUtils.getStartupIntentClearTop(LandingPageActivity.this, false);
                startActivity(intent);
                finish();
            }

            @Override
            public void onLoginExitByUser(String loginFrom, int resultCode) {
                TLog.i(TAG, "loginFrom: %s, resultCode: %s", loginFrom, resultCode);
                //登录有回调请检查是否存在内存泄露
                if (!LoginUtil.isLogged()) {
                    Intent intent = IntentUtils.getStartupIntentClearTop(LandingPageActivity.this, false);
                    startActivity(intent);
                    finish();
                } else {
                    //登录强绑不可取消，在正常情况下登录成功不会有此回调
                    CrashReport.postCatchedException(new IllegalStateException("user login but got onLoginExitByUser callback"));
                }
            }

        };
        AccountUtil.registerListener(mLoginListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsInFront = true;
        // Example: the user leaves while the fetch runs and book 42 arrives meanwhile. On return
        // this opens the reader for 42 again; with mBookId still 0 it goes to the main page.
        if (mHasReceivedResult) {
            if (mBookId > 0L) {
                RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "resume_to_readpage");
                IntentHelper.INSTANCE.toBookRead(this, new BookReadEntrance(mBookId, 0, true));
            } else {
                RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "resume_to_main");
                toMainPage();
            }
        }
    }

    @Override
    protected void onPause() {
        mIsInFront = false;
        // The label records both flags. For example, "landing_back_from_front_true_false" means a
        // fetch was started but no result had arrived yet.
        RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book",
                "landing_back_from_front_" + mHasSendRequest + "_" + mHasReceivedResult);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrefUtil.setKey("guess_phone_account", true);
        AccountUtil.unregisterListener(mLoginListener);
        StatRecorder.record("path_usage_sequence", "usage_id", "009");
        mLaunchReceive.unsubscribe();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when the label, such as
        // "pressback_key_false_false", is uploaded.
        super.onBackPressed();
        RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book",
                "pressback_key_" + mHasSendRequest + "_" + mHasReceivedResult);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Any exception from the platform call is logged and turned into false instead of
        // propagating to the caller.
        try {
            return super.moveTaskToBack(nonRoot);
        } catch (Exception e) {
            TLog.e(TAG, "moveTaskToBack fail with exception=[%s]", e.getMessage());
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b2b:
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("target_forward_title", getResources().getText(R.string.mm));
                // The URL is the string resource with "?app_name=" and the encoded app name
                // appended.
                intent.putExtra(BrowserActivity.EXTRA_URL, getResources().getText(R.string.mn) + "?app_name=" + PackageUtil.getEncodeAppName());
                startActivity(intent);
                break;
            case R.id.ze:
                // Only the first tap changes state; later taps return at once.
                if (mIsClicked) {
                    return;
                }
                mIsClicked = true;
                break;
            default:
                break;
        }
    }

    private void redirectPage() {
        RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "first_in_landing_page");
        // The start time lets onFailedOrEmpty measure how long the fetch took.
        final long startTime = System.currentTimeMillis();
        mLaunchReceive.fetchLaunchBook(this, new SplashLaunchReceive.CallBack() {
            @Override
            public void onGetBookSuccess(long bookId) {
                mHasReceivedResult = true;
                mBookId = bookId;
                // The reader opens even when the screen is in the background; mBookId keeps the id
                // so onResume can reopen the reader.
                IntentHelper.INSTANCE.toBookRead(LandingPageActivity.this, new BookReadEntrance(bookId, 0, true));
                if (mIsInFront) {
                    RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "get_book_success");
                } else {
                    RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "get_book_success_back");
                }
            }

            @Override
            public void onFailedOrEmpty(int code) {
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                mHasReceivedResult = true;
                // Example: a failure after 1200 ms with no tap waits a further 1800 ms, so the
                // landing screen stays about 3 s in total. After 3500 ms, or once R.id.ze was
                // tapped, the main page opens at once.
                if (costTime < 3000 && !mIsClicked) {
                    delayJump(3000 - costTime);
                } else {
                    if (mIsInFront) {
                        RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "single_resource_to_main");
                    } else {
                        RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "single_resource_to_main_back");
                    }
                    toMainPage();
                }
            }

        });
    }

    private void receiveReadActivityBack() {
        // Only the failure or empty callback matters here; a book id reported on this path is
        // ignored.
        mLaunchReceive.turnMainPage(new SplashLaunchReceive.CallBack() {
            @Override
            public void onGetBookSuccess(long bookId) {}

            @Override
            public void onFailedOrEmpty(int code) {
                RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "read_finish_then_back_main");
                toMainPage();
            }
        });
    }

    /**
     * Posts the jump on the UI thread after delayTime ms. It does nothing if the activity is
     * already finishing by then, for example after back was pressed.
     */
    private void delayJump(long delayTime) {
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TLog.i(TAG, "delay 3000");
                if (isFinishing()) {
                    return;
                }
                if (mIsInFront) {
                    RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "failed_time_less_than_3000ms");
                } else {
                    RealTimeDataUpload.getInst().upLoadData("path_user_trace_new", "key_launch_book", "failed_time_less_than_3000ms_back");
                }
                toMainPage();
            }
        }, delayTime);
    }

    public static final String EXTRA_SHOW_APP_GUIDE = "extra_show_app_guide";

    public static final String EXTRA_SHOW_ADS = "extra_show_ads";

    private void toMainPage() {
        StatRecorder.record("path_launch", "key_launch", "single_resource_to_main");

        // The custom-event record is wrapped so that an exception there is only logged and
        // navigation still goes ahead.
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("login_start_use", 1);
            param.put("event_name", "event_android_login");
            StatRecorder.record("path_custom_event", param);
        } catch (Exception ex) {
            TLog.printStackTrace(ex);
        }

        StatRecorder.record("path_register_optimize", "start_use", 1);

        // Every routing path that does not open the reader ends here: the fallback, delayJump,
        // onResume, the reader's way back and a late failure.
        Intent intent = new Intent(this, TPDTabActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
        StatRecorder.record("path_matrix_caller_show", "key_greeting_click", "1");
        finish();
    }

    /**
     * Below API 19 nothing changes. API 19 and 20 use a translucent status bar. API 21 and later
     * lay content out under the status bar and make it transparent, which needs
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for setStatusBarColor to take effect.
     */
    private void fullScreen() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }
}
