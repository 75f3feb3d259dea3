/*
 * Opens a URL in an embedded web view with a title bar, a back button that walks the page history
 * and a close button that exits. onCreate builds the title bar and wraps the web view's frame in
 * WebViewHolder. It wires a chrome client for the title and progress, a client that routes non-web
 * links to other apps, and a download listener, then loads EXTRA_URL. Every later lifecycle
 * callback is forwarded to the holder, and each one skips the holder when its construction failed.
 */
package com.daltedex.smartdialer.commercial.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.net.android.DownloadManager;
import com.light.novel.R;

/**
 * A simple in-app browser.
 */
public class BrowserActivity extends TPBaseActivity {
    public static final String EXTRA_SHOW_WHEN_LOCKED = "EXTRA_SHOW_WHEN_LOCKED";
    public static final String EXTRA_URL = "EXTRA_URL";

    private static final String ABOUT_BLANK = "about:blank";

    private TitleBar mTitleBar;
    private WebViewHolder mWebView;
    private ProgressAnimator mProgress;

    /**
     * Handles downloads started by the page. URLs ending in ".apk" go to the app's
     * DownloadManager, which is initialised first if needed; anything else is handed to an
     * ACTION_VIEW intent. Any exception, including no app for the intent, shows a failure toast
     * ending with the URL.
     */
    private static class DownloadListener implements android.webkit.DownloadListener {

        private Context context;

        public DownloadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                if (url.endsWith(".apk")) {
                    if (!DownloadManager.isInitialized()) {
                        DownloadManager.init(context.getApplicationContext());
                    }
                    DownloadManager.getInstance().downloadWebViewApk(url, false, "", false, true, false, "", null);
                    ToastUtil.showMessage(context, R.string.mh);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                ToastUtil.showMessage(context, context.getString(R.string.sh) + url,
                        Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The show-when-locked flag is added before super.onCreate and setContentView, so it is in
        // place before the window content is created.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_WHEN_LOCKED, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf);

        ViewGroup titleBar = (ViewGroup) findViewById(R.id.w3);
        mTitleBar = new TitleBar(titleBar);
        mTitleBar.buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button shares the hardware back behaviour, while the close
                // button below finishes at once regardless of history.
                onBackPressed();
            }
        });
        mTitleBar.buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FrameLayout viewGroup = (FrameLayout) findViewById(R.id.w4);

        // If the web view cannot be built, mWebView stays null. The screen keeps its title bar but
        // loads nothing, and each lifecycle method below checks for null.
        try {
            mWebView = new WebViewHolder(viewGroup);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    mTitleBar.setTitle(title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // mProgress is created after these clients are set but before loadUrl, so
                    // progress callbacks only arrive once it exists.
                    mProgress.setProgress(newProgress);
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // tel: links open this app's own dialer through ACTION_DIAL limited to its
                    // package. Returning true stops the web view from loading them even when no
                    // activity matches.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        intent.setPackage(getPackageName());
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            // Ignore.
                        }
                        return true;
                    }
                    // Any other non-http(s) scheme, such as mailto: or geo:, is offered to other
                    // apps, and failures are ignored. Only http and https reach the default super
                    // call, which returns false so the web view loads them in place.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            // Ignore.
                        }
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    updateCloseButton();
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // If image loading had been turned off, it is switched back on once a page
                    // finishes, so later pages load images automatically.
                    if (!view.getSettings().getLoadsImagesAutomatically()) {
                        view.getSettings().setLoadsImagesAutomatically(true);
                    }
                    updateCloseButton();
                }

                // The close button is shown as soon as the history has a page to go back to,
                // checked at both page start and finish. This code never hides it again.
                private void updateCloseButton() {
                    if (mTitleBar.buttonClose.getVisibility() != View.VISIBLE) {
                        if (mWebView.canGoBack()) {
                            mTitleBar.buttonClose.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            mWebView.setDownloadListener(new DownloadListener(this));
        } catch (Exception e) {
            mWebView = null;
        }

        mProgress = ProgressAnimator.obtain(
                viewGroup,
                new ColorDrawable(getResources().getColor(R.color.highlight_color)));

        // A missing or empty EXTRA_URL loads about:blank instead.
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            url = ABOUT_BLANK;
        }

        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through the page history. It leaves the activity only on the first
        // page, or when there is no web view.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWebView != null)
            mWebView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null)
            mWebView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebView != null)
            mWebView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null)
            mWebView.onDestroy();
    }
}
