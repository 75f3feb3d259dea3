/*
 * Shows the about screen: a back button, a fixed version label and a contact text whose mail links
 * open a mail-app chooser. Tapping the logo six times within three seconds adds
 * ShowChannelFragment as a dialog. The tap times live in mHits, which shifts on every logo click.
 */
package com.daltedex.literaturemodule.user.mine.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.log.Log
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView

class AboutActivity : BaseActivity(), View.OnClickListener{

    private var mVersion: TextView? = null

    /**
     * A mail link builds a mailto: URI with a fixed subject and an empty body, then shows a
     * chooser. Any exception on the way is caught and logged, so the screen does not crash.
     */
    private val mOnLinkClickListener: QMUILinkTextView.OnLinkClickListener = object : QMUILinkTextView.OnLinkClickListener {
        override fun onMailLinkClick(mailAddress: String) {
            try {
                val data = Intent(Intent.ACTION_SENDTO)
                data.data = Uri.parse(String.format("mailto:%s", mailAddress))
                data.putExtra(Intent.EXTRA_SUBJECT, "追光阅读")
                data.putExtra(Intent.EXTRA_TEXT, "")
                startActivity(Intent.createChooser(data, "发送邮件"))
            } catch (e: Exception) {
                Log.e(e, String.format("%s : onMailLinkClick", getStatTAG()))
            }
        }

        override fun onTelLinkClick(phoneNumber: String) {

        }

        override fun onWebUrlLinkClick(url: String) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QMUIStatusBarHelper.setStatusBarLightMode(this)
        setContentView(R.layout.literature_act_about)

        findViewById<ImageView>(R.id.act_about_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.act_about_logo).setOnClickListener(this)
        mVersion = findViewById(R.id.act_about_version)
        // The version is a literal here, and ShowChannelFragment sets its own copy of the same
        // number.
        mVersion!!.text = "版本号 1.0.4.6"

        findViewById<QMUILinkTextView>(R.id.act_about_contact).also { it.setOnLinkClickListener(mOnLinkClickListener)}
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.act_about_logo -> {
                System.arraycopy(mHits, 1, mHits, 0, mHits.size-1)
                //实现数组中的数据移位操作：左移，左边（起始位置）的数据会被覆盖
                mHits[mHits.size-1] = SystemClock.uptimeMillis()
                //SystemClock.uptimeMillis()为设备up time(开机到现在的时间)
                if(mHits[0] >= (SystemClock.uptimeMillis() - 3000)) { //连续点击6次，每次间隔在3s以内
                    for (b in mHits.indices) {// 代表全部清零
                        mHits[b] = 0
                    }
                    // Each trigger adds a new dialog instance. Allowing state loss keeps the
                    // commit from throwing if the activity has already saved its state.
                    supportFragmentManager.beginTransaction().add(ShowChannelFragment.newInstance(), ShowChannelFragment::class.java.simpleName).commitAllowingStateLoss()
                }
            }

            R.id.act_about_back -> {
                finish()
            }
        }
    }

    private val mHits = LongArray(6) // 连续点击6次打开渠道号


}
