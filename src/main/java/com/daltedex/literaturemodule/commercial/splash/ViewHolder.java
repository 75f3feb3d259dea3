/*
 * Shows a platform splash ad inside a container and calls a Closeable at most once, when the ad
 * ends, fails or times out. showPlatformAd schedules an optional timeout message, reports the
 * request, and starts the splash inside a PlatformView child of the container. Ad callbacks become
 * dismiss messages on a Handler. Both timeout and dismiss messages reach HandlerCallback, which
 * calls finish; finish closes the callback and clears it, so later messages do nothing.
 */
package com.daltedex.literaturemodule.commercial.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;

import java.io.Closeable;
import java.lang.ref.SoftReference;

public class ViewHolder {
    /**
     * MSG_TIMEOUT and MSG_DISMISS are handled the same way; they differ only in which callbacks
     * remove the timeout.
     */
    private static final int MSG_TIMEOUT = 100;
    private static final int MSG_DISMISS = 101;
    private static final String TAG = "SplashViewHolder";

    private final int tu;
    private Handler handler;
    private Closeable callback;
    private Context context;
    private ViewGroup container;

    public ViewHolder(Context context, int tu, ViewGroup container, Closeable callback) {
        this.context = context;
        this.tu = tu;
        this.handler = new Handler(new HandlerCallback(this));
        this.container = container;
        this.callback = callback;
    }

    /**
     * Closes the callback at most once; any exception from close is ignored, and the reference is
     * cleared either way.
     */
    public void finish() {
        if (callback != null) {
            try {
                callback.close();
            } catch (Exception e) {
                // ignore
            }
            callback = null;
        }
    }

    public void showPlatformAd(final int platform, String placementId, int timeout) {
        // Drops any timeout left from an earlier call, so only the current request's timer can
        // fire.
        handler.removeMessages(MSG_TIMEOUT);

        if (TextUtils.isEmpty(placementId)) {
            finish();
            return;
        }

        // A timeout of 0 or less sets no timer, so the ad stays until its own callbacks end it.
        if (timeout > 0) {
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
        }
        SSPStat.getInst().request(platform, tu, 1, placementId);

        AdsUtils.splash(context, getPlatformView(container), platform, placementId, new ADListener() {
            @Override
            public void onADReady() {
                SSPStat.getInst().filled(platform, tu, 1);
            }

            @Override
            public void onADPresent() {
                TLog.i(StartupCommercialManager.TAG, "onADPresent");
                // Once the ad is on screen the timeout no longer applies; the exposure time
                // recorded here is what isTimeoutFromExposed reads.
                handler.removeMessages(MSG_TIMEOUT);
                StartupCommercialManager.getInstance().onExposed(tu);

                SSPStat.getInst().ed(platform, tu, 0 ,0, "splash", "splash", "splash");
            }

            @Override
            public void onADClicked() {
                SSPStat.getInst().click(platform, tu, 0);
                handler.sendEmptyMessageDelayed(MSG_DISMISS, 200);
            }

            @Override
            public void onADDismissed() {
                handler.sendEmptyMessageDelayed(MSG_DISMISS, 0);
            }

            @Override
            public void onADError(String errorMsg) {
                TLog.i(StartupCommercialManager.TAG, "onADError: " + platform + ", " + errorMsg);
                // On error the timeout is cancelled and finish runs on the next handler turn.
                handler.removeMessages(MSG_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_DISMISS, 0);
            }

            @Override
            public void onADTimeOver() {

            }
        });
    }

    private static class HandlerCallback implements Handler.Callback {
        private SoftReference<ViewHolder> reference;

        HandlerCallback(ViewHolder holder) {
            this.reference = new SoftReference<>(holder);
        }

        @Override
        public boolean handleMessage(Message msg) {
            ViewHolder holder = reference.get();
            if (holder != null) {
                holder.finish();
                return true;
            }
            return false;
        }
    }

    private static class PlatformView extends FrameLayout {
        /**
         * Width divided by height, so the height is derived as width / ratio.
         */
        private final float ratio;

        public PlatformView(Context context, float ratio) {
            super(context);
            this.ratio = ratio;
        }

        /**
         * Changes only the case of an exact width with a non-exact height. The height is width /
         * ratio, and under AT_MOST it is clamped between 80% and 88% of the offered height.
         * Example with ratio 0.6666667 and width 1080: the height is 1620. With AT_MOST 1920 the
         * bounds are 1536 and 1690, so 1620 stays; with AT_MOST 2400 the bounds are 1920 and 2112,
         * so the height becomes 1920.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final int wSpec = MeasureSpec.getMode(widthMeasureSpec);
            final int hSpec = MeasureSpec.getMode(heightMeasureSpec);
            if (wSpec == MeasureSpec.EXACTLY) {
                if (hSpec != MeasureSpec.EXACTLY) {
                    int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) / ratio);
                    if (hSpec == MeasureSpec.AT_MOST) {
                        height = Math.min(
                                Math.max(height, Math.round(MeasureSpec.getSize(heightMeasureSpec) * 0.80f)),
                                Math.round(MeasureSpec.getSize(heightMeasureSpec) * 0.88f));
                    }
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private ViewGroup getPlatformView(ViewGroup container) {
        // Reuses the child tagged platform and clears its old views, so repeated calls keep a
        // single ad host in the container. A new child fills the width and uses wrap-content
        // height, which leaves onMeasure to pick its height.
        ViewGroup view = (ViewGroup) container.findViewWithTag("platform");
        if (view == null) {
            Context context = container.getContext();
            // 0.6666667 makes the view taller than it is wide: 2 wide for every 3 high.
            view = new PlatformView(context, 0.6666667f);
            view.setTag("platform");
            container.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            view.removeAllViews();
        }
        return view;
    }
}
