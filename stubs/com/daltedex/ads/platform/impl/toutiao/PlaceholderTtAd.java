// Part of the stand-in for the toutiao ad SDK (no SDK linked): not rebuilt.
// The SDK object of a placeholder ad. As a feed ad its view is a plain grey panel; as a reward or
// full-screen video it plays at once and reports done (shown, completed, rewarded, closed); as an
// interaction ad it is a plain dialog that reports its click and dismissal.
package com.daltedex.ads.platform.impl.toutiao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class PlaceholderTtAd implements TTFeedAd, TTRewardVideoAd, TTFullScreenVideoAd, TTInteractionAd {

    static final String TITLE = "Ad placeholder";
    static final String DESC = "No ad service is linked.";

    /** getInteractionType of an ad that only opens a page (no download, no call). */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mAdView;
    private RewardAdInteractionListener mRewardListener;
    private FullScreenVideoAdInteractionListener mFullScreenListener;
    private AdInteractionListener mInteractionListener;

    PlaceholderTtAd(Context context) {
        mContext = context;
    }

    @Override
    public View getAdView() {
        if (mAdView == null) {
            TextView view = new TextView(mContext);
            view.setText(TITLE);
            view.setTextColor(Color.DKGRAY);
            view.setBackgroundColor(Color.LTGRAY);
            mAdView = view;
        }
        return mAdView;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mRewardListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener listener = mRewardListener;
        if (listener == null) {
            return;
        }
        // Unlike the SDK, which opens its own player activity and calls back as the video plays,
        // nothing is shown: the activity is ignored, and the callbacks below fire in one
        // main-thread pass, never onVideoError or onAdVideoBarClick.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
                // Always verified, with amount 0 and an empty reward name.
                listener.onRewardVerify(true, 0, "");
                listener.onAdClose();
            }
        });
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mFullScreenListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener listener = mFullScreenListener;
        if (listener == null) {
            return;
        }
        // The same one-pass playback as the reward video; onSkippedVideo never fires.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
    }

    @Override
    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        mInteractionListener = listener;
    }

    @Override
    public void showInteractionAd(Activity activity) {
        final AdInteractionListener listener = mInteractionListener;
        final Dialog dialog = new Dialog(activity);
        TextView view = new TextView(activity);
        view.setText(TITLE);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        view.setPadding(48, 48, 48, 48);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
