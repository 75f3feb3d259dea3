/*
 * Shows a confirmation that the work was uploaded, naming its title from the
 * UploadCompleteEntrance passed as the "entrance" extra; the acknowledge and back controls both
 * just close the screen.
 */
package com.daltedex.literaturemodule.user.mine.upload

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class UploadCompleteActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        setContentView(R.layout.act_upload_complete)
        findViewById<View>(R.id.act_upload_complete_know).setOnClickListener(this)
        findViewById<View>(R.id.act_upload_complete_back).setOnClickListener(this)

        // The launcher must put this extra, because the non-null cast throws if it is missing.
        val entrance = intent.getSerializableExtra("entrance") as UploadCompleteEntrance

        val hintTV = findViewById<TextView>(R.id.act_upload_complete_hint)
        hintTV.text = String.format("您的作品《%s》已上传", entrance.title)
    }

    override fun onClick(v: View) {
        finish()
    }
}
