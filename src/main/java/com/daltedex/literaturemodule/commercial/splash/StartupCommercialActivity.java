/*
 * Splash screen that either shows a configured splash ad or closes itself after a short delay. On
 * the very first launch, marked by a zero first_start_time, it stores the current time and
 * finishes after 1000 ms without an ad. Later launches read the platform and placement saved by
 * StartupCommercialManager. When both are set, a ViewHolder shows the ad with a 3000 ms timeout
 * and closes this activity through its Closeable; otherwise the activity finishes after 1000 ms.
 * Each delayed finish goes through a Handler whose FinishCallback ends the activity.
 */
package com.daltedex.literaturemodule.commercial.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.global.SPUtil;
import com.daltedex.literaturemodule.global.base.BaseActivity;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class StartupCommercialActivity extends BaseActivity {

    /**
     * Ad type passed to the ViewHolder as its tu value.
     */
    private static int mSplashTu = AdsConst.TYPE_SPLASH_ADS;
    private Handler handler;
    private ViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.i(StartupCommercialManager.TAG, "StartupCommercialActivity onCreate");
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundResource(R.mipmap.splash);
        setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        handler = new Handler(new FinishCallback(this));
        // A stored value of 0L, which is also the default when the key is absent, means no earlier
        // launch has been recorded.
        boolean first = SPUtil.Companion.getInst().getLong("first_start_time", 0L) == 0L;
        if (first) {
            TLog.i(StartupCommercialManager.TAG, "StartupCommercialActivity onCreate first");
            handler.sendEmptyMessageDelayed(0, 1000);
            SPUtil.Companion.getInst().putLong("first_start_time", System.currentTimeMillis());
            return;
        }
        int platformId = StartupCommercialManager.getInstance().getSplashPlatformId();
        String placementId = StartupCommercialManager.getInstance().getSplashPlacementId();
        TLog.i(StartupCommercialManager.TAG, "StartupCommercialActivity onCreate platform : " + platformId + ", placement : " + placementId);
        if (platformId != 0 && !TextUtils.isEmpty(placementId)) {
            mViewHolder = new ViewHolder(this, mSplashTu, frame, new Closeable() {
                @Override
                public void close() throws IOException {
                    TLog.i(StartupCommercialManager.TAG, "ViewHolder close()=======>");
                    // Skips finish when the activity is already closing, for example after the
                    // onPause fallback has run.
                    if (!isFinishing()) {
                        StartupCommercialActivity.this.finish();
                    }
                }
            });
            mViewHolder.showPlatformAd(platformId, placementId, 3000);
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing while not finishing schedules a finish 500 ms later, so the splash closes even
        // if the ad never reports a dismissal.
        if (!isFinishing()) {
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class FinishCallback implements Handler.Callback {
        /**
         * Soft reference to the activity; once it is cleared, handleMessage does nothing and
         * returns false.
         */
        private SoftReference<Activity> reference;

        FinishCallback(Activity activity) {
            this.reference = new SoftReference<>(activity);
        }

        @Override
        public boolean handleMessage(Message msg) {
            TLog.i(StartupCommercialManager.TAG, "handleMessage finish=======>");
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                return true;
            }
            return false;
        }
    }
}
