/*
 * Launch screen that waits for a saved token before it opens the main page. checkActivateStatus
 * reads the token from SPUtil. While the token is empty, it schedules a background re-read and
 * then runs itself again on the main thread, so each try crosses threads once. Once a token
 * appears or the tries run out, it records a stat if the token is still missing, then opens the
 * main page and finishes this activity.
 */
package com.daltedex.literaturemodule.commercial.splash;

import android.os.Bundle;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.literaturemodule.MainEntrance;
import com.daltedex.literaturemodule.data.stat.Stat;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.global.SPUtil;
import com.daltedex.literaturemodule.global.base.BaseActivity;

public class StartupActivity extends BaseActivity {
    /**
     * Incremented only on the background thread and read on the main thread when the check runs
     * again.
     */
    private int mTryTimes = 0;

    private final static int TRY_TIME = 3;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.i(StartupCommercialManager.TAG, "Startup onCreate");
        checkActivateStatus();
    }

    private void checkActivateStatus() {
        token = SPUtil.Companion.getInst().getString("literature_token");
        // Each background read runs after 2000 ms and counts one try, up to TRY_TIME (3); the
        // check then runs again on the main thread.
        if (TextUtils.isEmpty(token) && mTryTimes < TRY_TIME) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    token = SPUtil.Companion.getInst().getString("literature_token");
                    ++mTryTimes;
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            checkActivateStatus();
                        }
                    });
                }
            }, 2000L, BackgroundExecutor.ThreadType.IO);
            return;
        }
        if (TextUtils.isEmpty(token)) {
            // Reached with an empty token only after three empty tries, about 6000 ms of waiting,
            // so the stat marks a launch that went on without a token.
            Stat.INSTANCE.record("path_kernel", "path_token", "0");
        }
        go2MainPage();
    }

    private void go2MainPage() {
        IntentHelper.INSTANCE.toMain(this, new MainEntrance());
        // Finishing removes this screen from the back stack, so going back from the main page does
        // not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
