// Stand-in for the toutiao ad SDK (com.bytedance.sdk.openadsdk), not served on Maven Central: not rebuilt.
// An interstitial (interaction) ad: shown over the activity until dismissed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTInteractionAd {

    int getInteractionType();

    void setAdInteractionListener(AdInteractionListener listener);

    void showInteractionAd(Activity activity);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
