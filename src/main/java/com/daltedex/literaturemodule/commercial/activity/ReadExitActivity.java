package com.daltedex.literaturemodule.commercial.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.commercial.helper.CommercialFullScreenAdReadExit;
import com.daltedex.literaturemodule.commercial.helper.CommercialFullScreenAdReadExitEngine;
import com.daltedex.literaturemodule.global.base.BaseActivity;

/**
 * Blank host for the full-screen video shown when the reader is left (ReadExitUtil.exitCheck). It
 * plays the video that CommercialFullScreenAdReadExitEngine prefetched and finishes when the video
 * is closed.
 */
public class ReadExitActivity extends BaseActivity {
    public static final String TAG = "ReadExitActivity";

    private CommercialFullScreenAdReadExit mReadExitAd;

    /**
     * NEW_TASK is needed because the caller passes the application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReadExitActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        mReadExitAd = new CommercialFullScreenAdReadExit(this, new CommercialFullScreenAdReadExit.ReadExitCallback() {
            @Override
            public void finishAd() {
                finish();
            }
        });
        // Without a prefetched video there is nothing to show, so the blank screen closes at once.
        if (CommercialFullScreenAdReadExitEngine.getInst().getFullScreenAd() == null) {
            TLog.i(TAG, "no read exit ad");
            finish();
            return;
        }
        mReadExitAd.startFullVideoAD();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shown video from the engine; the next book opened prefetches another.
        if (mReadExitAd != null) {
            mReadExitAd.onDestroy();
        }
    }
}
