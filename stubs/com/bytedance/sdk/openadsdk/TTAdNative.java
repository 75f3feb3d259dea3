// Stand-in for the toutiao ad SDK (com.bytedance.sdk.openadsdk), not served on Maven Central: not rebuilt.
// Loads ads; the result comes back through the listener.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    void loadInteractionAd(AdSlot adSlot, InteractionAdListener listener);

    interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }
}
