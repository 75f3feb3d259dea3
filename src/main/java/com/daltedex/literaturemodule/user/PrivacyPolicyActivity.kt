package com.daltedex.literaturemodule.user

import android.os.Bundle
import android.webkit.WebView
import com.daltedex.literaturemodule.global.base.BaseActivity

/**
 * Shows the privacy policy page, the same one the login and upload screens link to.
 */
class PrivacyPolicyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.loadUrl("http://www.reader-app.example/gather_novel/privacy_policy/android/privacy_policy.html")
    }
}
