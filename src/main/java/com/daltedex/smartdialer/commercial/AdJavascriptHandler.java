package com.daltedex.smartdialer.commercial;

import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * What a template ad's page may ask of the app ("AdJavascriptHandler" in the page): close the
 * startup ad, whose screen sets mStartupHandler while it is in front.
 */
public class AdJavascriptHandler {
    /** The startup ad screen's handler (any message closes it), or null when it is not in front. */
    public static Handler mStartupHandler;

    @JavascriptInterface
    public void closeStartupAd() {
        Handler handler = mStartupHandler;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
