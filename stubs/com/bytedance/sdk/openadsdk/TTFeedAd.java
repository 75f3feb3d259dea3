// Stand-in for the toutiao ad SDK (com.bytedance.sdk.openadsdk), not served on Maven Central: not rebuilt.
// A native feed ad; getAdView is the view the SDK draws it in (its video, for video feed ads).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd {

    View getAdView();
}
