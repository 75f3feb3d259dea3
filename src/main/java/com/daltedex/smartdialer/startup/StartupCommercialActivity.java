/*
 * Shows a startup ad inside R.id.u9 through ViewHolder and closes itself when the ad is done. The
 * activity finishes when ViewHolder closes the supplied Closeable, when the Handler receives any
 * message, or 500 ms after the screen is paused. The Handler is published in the static
 * AdJavascriptHandler.mStartupHandler while the screen is resumed and cleared on pause, so other
 * code can post to it and end the ad. onDestroy clears the locally stored startup-ad paths.
 */
package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.commercial.AdJavascriptHandler;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.commercial.splash.ViewHolder;
import com.light.novel.R;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class StartupCommercialActivity extends TPBaseActivity {

    public static String EXTRA_PLATFORM = "EXTRA_PLATFORM";

    public static String EXTRA_MADB = "EXTRA_MADB";//展示时间（秒）

    public static String EXTRA_DATA = "EXTRA_DATA";

    /**
     * Created in onCreate with a FinishCallback, so any message it receives finishes this
     * activity.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw);


        ViewHolder holder = new ViewHolder(this, AdsConstant.TYPE_STARTUP_ADS, (ViewGroup) findViewById(R.id.u9), new Closeable() {
            @Override
            public void close() throws IOException {
                // The isFinishing check keeps a second close from finishing the activity again.
                if (!StartupCommercialActivity.this.isFinishing())
                    StartupCommercialActivity.this.finish();
            }
        });

        handler = new Handler(new FinishCallback(this));
        AdJavascriptHandler.mStartupHandler = handler;

        int platform = getIntent().getIntExtra(EXTRA_PLATFORM, -1);
        String data = getIntent().getStringExtra(EXTRA_DATA);
        // The extra is in seconds: the default 2 gives 2000 ms, and an extra of 5 gives 5000 ms.
        int timeOut = getIntent().getIntExtra(EXTRA_MADB, 2) * 1000;

        // platform 1 is the template ad
        if (platform != 1) {
            holder.showPlatformAd(platform, data, timeOut);
        } else {
            // Template ads always get a fixed 20000 ms, whatever EXTRA_MADB holds.
            holder.showTemplateAd(data, 20000);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Published again on each resume because onPause sets the static field to null.
        AdJavascriptHandler.mStartupHandler = handler;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdJavascriptHandler.mStartupHandler = null;

        // Leaving the screen ends the ad 500 ms later. The pending message is not removed in
        // onResume, so coming back within that time still finishes the activity.
        if (!isFinishing())
            handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommercialDataManagerImpl.getInst().clearLocalAdsPath(AdsConstant.TYPE_STARTUP_ADS);
    }

    /**
     * Holds the activity only through a SoftReference, so a queued message does not keep it
     * strongly reachable. It returns true only when it actually called finish.
     */
    private static class FinishCallback implements Handler.Callback {
        private SoftReference<Activity> reference;

        FinishCallback(Activity activity) {
            reference = new SoftReference<Activity>(activity);
        }

        @Override
        public boolean handleMessage(Message msg) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                return true;
            }
            return false;
        }
    }

}
