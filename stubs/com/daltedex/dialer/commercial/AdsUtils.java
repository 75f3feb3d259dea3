// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.AdsUtils): not rebuilt.
// Splash ads and platform questions about an ad. The splash loads a plain placeholder.
package com.daltedex.dialer.commercial;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;

public final class AdsUtils {

    /** How long the placeholder splash stays before it times over and is dismissed. */
    private static final long SPLASH_SHOW_MILLIS = 3000L;

    private AdsUtils() {
    }

    /**
     * Shows the platform's splash ad for the placement in the container. Here: a plain placeholder
     * panel that reports ready and present at once, and time-over and dismissed after a while; a
     * tap on it reports a click.
     */
    public static void splash(Context context, final ViewGroup container, int platform, String placementId,
                              final ADListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(container.getContext());
                view.setText("Ad placeholder");
                view.setTextColor(Color.DKGRAY);
                view.setBackgroundColor(Color.LTGRAY);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                listener.onADReady();
                listener.onADPresent();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADTimeOver();
                listener.onADDismissed();
            }
        }, SPLASH_SHOW_MILLIS);
    }

    /**
     * The id of the platform that served the ad (1 the host's own, 100, 101, 107 toutiao, ...), or
     * 0 for no ad.
     */
    public static int getPlatform(AD ad) {
        return ad == null ? 0 : ad.getPlatform();
    }

    public static boolean isTouTiaoAd(AD ad) {
        return getPlatform(ad) == TtPlatform.ID;
    }
}
