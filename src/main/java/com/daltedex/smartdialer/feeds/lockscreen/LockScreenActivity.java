package com.daltedex.smartdialer.feeds.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.feeds.lockscreen.baidu.LockScreenWebViewUtil;
import com.light.novel.R;

/**
 * The lock-screen page: shown over the lock screen while the phone charges, it holds the news web
 * view that LockScreenWebViewUtil sets up, at the address the host's server names; unplugging
 * (the app's ACTION_POWER_DISCONNECTED from LockScreenReceiver) closes it.
 */
public class LockScreenActivity extends TPBaseActivity {

    private final BroadcastReceiver mUnplugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    static void start(Context context) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);
        final WebView webView = findViewById(R.id.lock_screen_web);
        LockScreenWebViewUtil.initWebView(webView, new LockScreenWebViewUtil.LoadPageCallBack() {
            @Override
            public void loadPageOnError() {
                webView.reload();
            }
        });
        webView.loadUrl(LockScreenWebViewUtil.url);
        registerReceiver(mUnplugReceiver, new IntentFilter(LockScreenReceiver.ACTION_POWER_DISCONNECTED));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mUnplugReceiver);
        super.onDestroy();
    }
}
