// Stand-in for the ad platform library's toutiao platform (com.daltedex.ads.platform.impl.toutiao.TtPlatform): not rebuilt.
// Platform 107, on the toutiao SDK. No SDK is linked: its ad manager loads plain placeholder ads.
package com.daltedex.ads.platform.impl.toutiao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.Platform;

public class TtPlatform extends Platform {

    public static final int ID = 107;

    private TTAdManager mAdManager;

    public TtPlatform() {
        super(ID);
    }

    @Override
    protected void install(Context context) {
        mAdManager = new PlaceholderAdManager();
    }

    public TTAdManager getTtAdManager(Context context) {
        if (mAdManager == null) {
            install(context.getApplicationContext());
        }
        return mAdManager;
    }

    /**
     * A plain placeholder ad of this platform: a picture ad with neutral texts and no picture,
     * whose SDK object plays as a feed, reward, full-screen or interaction ad.
     */
    public static AD placeholderAd(Context context) {
        return placeholderAd(context, AD.TYPE_IMAGE);
    }

    /** The placeholder ad as the type given: a TYPE_VIDEO ad's feed view stands for its video. */
    public static AD placeholderAd(Context context, int type) {
        return new AD(ID, type, PlaceholderTtAd.TITLE, PlaceholderTtAd.DESC, "", "", false,
                new PlaceholderTtAd(context.getApplicationContext()));
    }

    private static class PlaceholderAdManager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(final Context context) {
            return new TTAdNative() {
                @Override
                public void loadInteractionAd(AdSlot adSlot, final InteractionAdListener listener) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInteractionAdLoad(new PlaceholderTtAd(context.getApplicationContext()));
                        }
                    });
                }
            };
        }
    }
}
