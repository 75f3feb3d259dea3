package com.daltedex.literaturemodule.book.detail

import android.os.Bundle
import android.view.View
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

/**
 * Copyright appeal page, opened from the feedback page: it tells how to file an appeal.
 */
class AppealActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        setContentView(R.layout.act_appeal)
        findViewById<View>(R.id.act_appeal_back).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        finish()
    }
}
