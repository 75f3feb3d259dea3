/*
 * Creates the WebView in its constructor so that it fills the given container, and passes client,
 * listener, navigation and loading calls straight to it. The lifecycle methods follow the
 * activity's: onResume and onPause pass through, onStart and onStop do nothing, and onDestroy
 * takes the view out of its container and then destroys it, so the holder is not usable
 * afterwards.
 */
package com.daltedex.smartdialer.commercial.web;

import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The browser's web view, added to the given container, with JavaScript on, following the
 * activity's life.
 */
class WebViewHolder {
    private final WebView mWebView;

    WebViewHolder(FrameLayout parent) {
        mWebView = new WebView(parent.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage and sessionStorage.
        mWebView.getSettings().setDomStorageEnabled(true);
        parent.addView(mWebView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    void setWebChromeClient(WebChromeClient client) {
        mWebView.setWebChromeClient(client);
    }

    void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    void setDownloadListener(DownloadListener listener) {
        mWebView.setDownloadListener(listener);
    }

    void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    boolean canGoBack() {
        return mWebView.canGoBack();
    }

    void goBack() {
        mWebView.goBack();
    }

    void onStart() {
    }

    void onResume() {
        mWebView.onResume();
    }

    void onPause() {
        mWebView.onPause();
    }

    void onStop() {
    }

    void onDestroy() {
        ((FrameLayout) mWebView.getParent()).removeView(mWebView);
        mWebView.destroy();
    }
}
