/*
 * Shows a store banner's web page: onCreate reads the BannerWebEntrance from the "entrance" intent
 * extra and loads its url into the WebView, and tapping the back view closes the screen.
 */
package com.daltedex.literaturemodule.book.store.banner

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class BannerWebActivity : BaseActivity(), View.OnClickListener {

    private var mWebView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        setContentView(R.layout.act_banner_web)

        findViewById<View>(R.id.act_banner_web_back).setOnClickListener(this)

        // The cast throws if the extra is missing or has another type, so any caller must put a
        // BannerWebEntrance under this key.
        val entrance = intent.getSerializableExtra("entrance") as BannerWebEntrance
        mWebView = findViewById<WebView>(R.id.act_banner_web)
        mWebView!!.loadUrl(entrance.url)
    }

    override fun onClick(v: View) {
        finish()
    }
}
