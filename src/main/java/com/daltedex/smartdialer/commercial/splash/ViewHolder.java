package com.daltedex.smartdialer.commercial.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.daltedex.smartdialer.commercial.AdJavascriptHandler;

import java.io.Closeable;

/**
 * The host's startup ad holder: the literature module's splash holder (platform ads), and the
 * host's own template ads, an ad page shown in a web view that closes after its time or when the
 * page asks (AdJavascriptHandler).
 */
public class ViewHolder extends com.daltedex.literaturemodule.commercial.splash.ViewHolder {
    private final ViewGroup mContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ViewHolder(Context context, int tu, ViewGroup container, Closeable callback) {
        super(context, tu, container, callback);
        mContainer = container;
    }

    /** Shows the template ad's page (its HTML); nothing to show closes at once. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void showTemplateAd(String data, int timeout) {
        mHandler.removeCallbacksAndMessages(null);
        if (data == null || data.isEmpty()) {
            finish();
            return;
        }
        WebView webView = new WebView(mContainer.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new AdJavascriptHandler(), "AdJavascriptHandler");
        mContainer.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        if (timeout > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, timeout);
        }
    }
}
