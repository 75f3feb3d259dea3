// Stand-in for the toutiao ad SDK (com.bytedance.sdk.openadsdk), not served on Maven Central: not rebuilt.
// The SDK's entry point: makes the loaders of ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);
}
