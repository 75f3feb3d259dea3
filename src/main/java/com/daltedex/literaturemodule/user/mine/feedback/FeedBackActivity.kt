/*
 * Hosts the feedback form and acts as the view for FeedbackPresenter. Creating the presenter in
 * onCreate makes it call setPresenter, which stores it and starts its input watchers. Submit then
 * hands off to feedback(), which answers through showSnack, feedbacking and onFeedbackSuccess.
 * onDestroy unsubscribes so that pending work is disposed.
 */
package com.daltedex.literaturemodule.user.mine.feedback

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.utils.SnackbarUtil
import com.daltedex.literaturemodule.utils.ToastUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * 用户反馈
 */
class FeedBackActivity : BaseActivity(), View.OnClickListener, FeedbackContract.View {

    private var mLogingDialog: QMUITipDialog? = null

    private var mPresenter: FeedbackContract.Presenter? = null

    private var mAppeal: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.act_feedback)

        val content = findViewById<AppCompatEditText>(R.id.act_feedback_content)
        val phone = findViewById<AppCompatEditText>(R.id.act_feedback_phone)
        val method = findViewById<TextView>(R.id.act_feedback_contact_method)
        mAppeal = findViewById(R.id.act_feedback_appeal)
        findViewById<View>(R.id.act_feedback_submit).setOnClickListener(this)
        findViewById<View>(R.id.act_feedback_back).setOnClickListener(this)
        mAppeal!!.setOnClickListener(this)

        SpannableString("联系方式（选填）").also {
            val color = Color.parseColor("#9b9b9b")
            // Only index 4 to the end, the bracketed optional note, turns gray; the first four
            // characters keep the default color.
            it.setSpan(ForegroundColorSpan(color), 4, it.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            method.text = it
        }
        SpannableStringBuilder().also {
            it.append("版权申诉")
            it.setSpan(UnderlineSpan(), 0, it.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            mAppeal!!.text = it
        }

        // The result is not kept, because the presenter's init passes itself to setPresenter. This
        // line must therefore run after both input fields are found.
        FeedbackPresenter(this, SchedulerProvider.getInst(), content, phone)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.act_feedback_appeal -> {
                IntentHelper.toAppeal(v.context)
            }
            R.id.act_feedback_back -> {
                finish()
            }
            R.id.act_feedback_submit -> {
                // This is set by the presenter built in onCreate, so it is non-null for any click
                // after that.
                mPresenter!!.feedback()
            }
            else -> {
            }
        }
    }

    override fun onFeedbackSuccess() {
        // The ?. skips the dismiss when feedbacking has never run.
        mLogingDialog?.dismiss()
        ToastUtil.show("感谢您的反馈！")
        finish()
    }

    override fun showSnack(text: String) {
        SnackbarUtil.show(mAppeal!!, text, -1)
    }

    override fun feedbacking() {
        // Each submit builds a new dialog and overwrites the previous reference.
        mLogingDialog = QMUITipDialog.Builder(this).setIconType(1).setTipWord("反馈中...").create()
        mLogingDialog!!.show()
    }

    override fun setPresenter(presenter: FeedbackContract.Presenter) {
        mPresenter = presenter
        mPresenter?.subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the input watchers and any pending delayed success, so onFeedbackSuccess cannot
        // reach a finished activity.
        mPresenter?.unsubscribe()
    }

}
