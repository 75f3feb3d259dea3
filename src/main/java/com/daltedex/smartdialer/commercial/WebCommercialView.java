package com.daltedex.smartdialer.commercial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;

import java.io.File;

/**
 * Shows one of the host's own (template) ads: its page, kept on the device, in a web view. A link
 * the page opens, or view_detail, opens the ad's landing page outside.
 */
public class WebCommercialView extends FrameLayout {
    private static final String TAG = "WebCommercialView";

    /** Told when the ad's page can't be shown and the view hides. */
    public interface WebViewHiddenCallBack {
        void onWebViewHidden();
    }

    /** Shown in a red-packet dialog (its landing pages open as the dialog's). */
    public boolean mIsRedpacketAd;
    private final WebView mWebView;
    private WebViewHiddenCallBack mHiddenCallBack;
    private String mLandingUrl;

    public WebCommercialView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebCommercialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mLandingUrl = url;
                view_detail();
                return true;
            }
        });
        addView(mWebView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setWebViewHiddenCallBack(WebViewHiddenCallBack callBack) {
        mHiddenCallBack = callBack;
    }

    /** Loads the ad page at the path; landingUrl is where view_detail goes (null: the page's links). */
    public void show(String path, String landingUrl) {
        mLandingUrl = landingUrl;
        if (path == null || !new File(path).isFile()) {
            setVisibility(View.GONE);
            if (mHiddenCallBack != null) {
                mHiddenCallBack.onWebViewHidden();
            }
            return;
        }
        setVisibility(View.VISIBLE);
        mWebView.loadUrl(Uri.fromFile(new File(path)).toString());
    }

    public String getLoadedUrl() {
        return mWebView.getUrl();
    }

    /** Opens the ad's landing page, when one is known. */
    public void view_detail() {
        if (mLandingUrl == null) {
            return;
        }
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mLandingUrl))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            TLog.e(TAG, "view_detail %s: %s", mLandingUrl, e);
        }
    }
}
