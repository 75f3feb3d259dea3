/*
 * Builds a bare WebView as the whole content view, with JavaScript on. The plain WebViewClient
 * makes links load inside this view instead of handing them to another app.
 */
package com.daltedex.smartdialer.feedsNew;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.smartdialer.TPBaseActivity;

/**
 * The news feed's browser: shows the page of EXTRA_URL_STRING.
 */
public class FindNewsBrowserActivity extends TPBaseActivity {
    public static final String EXTRA_URL_STRING = "EXTRA_URL_STRING";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL_STRING);
        // Without the extra, the activity finishes before loading anything.
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }
}
