/*
 * Bridges a message page's script to the activity that hosts it. Methods marked for JavaScript run
 * on the WebView's bridge thread, not the main thread. For that reason, the calls that touch the
 * activity are posted with runOnUiThread, while the download is started straight from the calling
 * thread.
 */
package com.daltedex.smartdialer.inappmessage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.utils.IntentUtil;

/**
 * What an in-app message's page may ask of the app (its "DialerJavaScriptHandler"): close the
 * page, open a link, download an app, go to the start page.
 */
public class PresentationJSHandler {
    private static final String TAG = "PresentationJSHandler";
    private final Activity mActivity;
    private final WebView mWebView;
    private final boolean mFromToast;

    public PresentationJSHandler(Activity activity, WebView webView, boolean fromToast) {
        mActivity = activity;
        mWebView = webView;
        mFromToast = fromToast;
    }

    @JavascriptInterface
    public void close() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Finishing the activity closes the page together with its WebView.
                mActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public void openUrl(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The link goes to whichever app handles ACTION_VIEW for it.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (RuntimeException e) {
                    // Runtime failures, such as no app being able to handle the link, are logged
                    // rather than allowed to crash the main thread.
                    TLog.e(TAG, "openUrl %s: %s", url, e);
                }
            }
        });
    }

    @JavascriptInterface
    public void downloadApk(String url, String name) {
        DownloadApk download = new DownloadApk(mActivity, url, true, false, null);
        // The page's name is set before the download starts.
        download.setApkName(name);
        download.startDownload();
    }

    @JavascriptInterface
    public void goStartPage() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The start page opens before this activity finishes, so the user does not drop
                // back to an empty stack.
                mActivity.startActivity(IntentUtil.getStartupIntentClearTop(mActivity));
                mActivity.finish();
            }
        });
    }
}
