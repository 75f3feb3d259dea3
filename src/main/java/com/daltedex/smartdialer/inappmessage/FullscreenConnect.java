/*
 * Full-screen activity that opens the URL from the address extra in a web view, with a zoom-in
 * animation and a JavaScript bridge, and can close itself after a set time. The first finished
 * page load with a positive duration extra creates a close task that opens the app's startup
 * screen and finishes. onResume reposts that task, and onPause and onDestroy remove it, so the
 * timer only counts while the activity is in front.
 */
package com.daltedex.smartdialer.inappmessage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.attached.SkinManager;
import com.daltedex.smartdialer.tools.DialerBaseWebView;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.light.novel.R;

public class FullscreenConnect extends TPBaseActivity {

    public static final String FULLSCREEN_DURATION = "fullscreen_duration";
    public static final String FULLSCREEN_ANIMATION_TYPE = "fullscreen_animation_type";

    private static final int ANIMATION_SCALE = 0;
    private static final int ANIMATION_MOVE = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mCloseTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinManager.getInst().inflate(this, R.layout.yp));
        loadUrl(getIntent().getStringExtra("address"), getIntent().getIntExtra(FULLSCREEN_DURATION, -1), getIntent().getIntExtra(FULLSCREEN_ANIMATION_TYPE, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCloseTask != null) {
            // Reposting restarts the full duration rather than the time left. With 5000 ms,
            // pausing after 3000 and then resuming means another 5000 before closing. Until the
            // first page finishes, mCloseTask is null and nothing is posted.
            mHandler.postDelayed(mCloseTask, getIntent().getIntExtra(FULLSCREEN_DURATION, -1));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mCloseTask);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mCloseTask);
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String url, int duration, int animationType) {
        DialerBaseWebView webView = (DialerBaseWebView) findViewById(R.id.bj9);
        webView.setVisibility(View.VISIBLE);
        webView.startAnimation(getWebViewAnimation(animationType));
        webView.setWebViewClient(new MWebViewClient(duration));
        // JavaScript is enabled so the page can call the PresentationJSHandler, which the page
        // sees as DialerJavaScriptHandler.
        webView.getSettings().setJavaScriptEnabled(true);
        PresentationJSHandler dialerJSHandler = new PresentationJSHandler(FullscreenConnect.this, webView, false);
        webView.addJavascriptInterface(dialerJSHandler, "DialerJavaScriptHandler");
        webView.loadUrl(url);
    }

    public Animation getWebViewAnimation(int animationType) {
        Animation animation = null;

        // Scales the view from 30% to full size around its centre over 300 ms.
        animation = new ScaleAnimation(
                0.3f, 1.0f, 0.3f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);

        return animation;
    }

    private class MWebViewClient extends WebViewClient {

        int duration = -1;

        public MWebViewClient(int duration) {
            this.duration = duration;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // not go browser anymore
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the first finished load with a positive duration schedules the close task, so
            // later pages or redirects do not reset it. The default of -1 never schedules it.
            if (duration > 0 && mCloseTask == null) {
                mCloseTask = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = IntentUtil.getStartupIntentClearTop(FullscreenConnect.this);
                        startActivity(intent);
                        finish();
                    }
                };
                mHandler.postDelayed(mCloseTask, duration);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A page with an SSL error is not shown, because the handler cancels the load instead
            // of proceeding.
            handler.cancel();
        }
    }

}
