/*
 * A WebView that applies one set of settings in both constructors.
 */
package com.daltedex.smartdialer.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The host's web view: storage and zoom set up as its pages need.
 */
public class DialerBaseWebView extends WebView {

    public DialerBaseWebView(Context context) {
        super(context);
        init();
    }

    public DialerBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        // Enables localStorage and sessionStorage for pages that use them.
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // With wide viewport, pages use their viewport meta width and start zoomed out to fit the
        // screen.
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
    }
}
