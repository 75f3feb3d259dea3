/*
 * Shows a reward image loaded by Glide from a URL, together with a title and a points figure.
 * newInstance puts these into arguments, onCreate reads them, onViewCreated binds them to views
 * and onActivityCreated resizes the window, so the lateinit fields depend on that lifecycle order.
 * The again button calls applyLotteryAgain on the host activity if the host implements
 * ILotteryCallback. Every button records a stat event before the dialog closes.
 */
package com.daltedex.literaturemodule.reward.lottery.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.reward.lottery.ILotteryCallback

class RewardDialogFragment : DialogFragment(), View.OnClickListener {

    private var mIvReward: ImageView? = null
    private var mIvClose: ImageView? = null
    /**
     * Taken from the host context in onAttach. It is null when the host does not implement
     * ILotteryCallback, and the again button then only dismisses.
     */
    private var mLotteryCallback: ILotteryCallback? = null
    private lateinit var mPayPointsTv: TextView
    /**
     * mUrl and mTitle are set only in onCreate from the arguments; without an arguments bundle,
     * onViewCreated throws on first access.
     */
    private lateinit var mUrl: String
    private lateinit var mTitle: String
    private var mPayPoints: Int = 0

    companion object {
        /**
         * This is a plain DialogFragment rather than a BaseDialogFragment, so its window setup is
         * done here in onCreateView and onActivityCreated.
         */
        fun newInstance(url: String, title: String, payPoints: Int) = RewardDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_URL, url)
                putString(KEY_TITLE, title)
                putInt(KEY_POINTS, payPoints)
            }
        }

        private const val KEY_URL = "key_url"
        private const val KEY_TITLE = "key_title"
        private const val KEY_POINTS = "key_points"
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mLotteryCallback = context as? ILotteryCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Android requires window features to be requested before the dialog content is set, which
        // is why this comes ahead of inflation.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Swallow the back key so the dialog is only closed through its buttons
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK })
        return inflater.inflate(R.layout.frag_reward_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mIvReward = view.findViewById(R.id.iv_reward)
        // mIvReward is assigned on the line above, so the non-null assertion holds as long as the
        // layout contains iv_reward.
        Glide.with(view.context).load(mUrl).into(mIvReward!!)
        mIvClose = view.findViewById(R.id.iv_close)
        mIvClose?.setOnClickListener(this)
        view.findViewById<View>(R.id.know_ll).setOnClickListener(this)
        view.findViewById<View>(R.id.agin_ll).setOnClickListener(this)
        mPayPointsTv = view.findViewById(R.id.pay_points)
        view.findViewById<TextView>(R.id.tv_title).text = mTitle
        // The points count is placed between two fixed text pieces instead of being formatted from
        // a string resource; for example, mPayPoints 20 yields the prefix, then 20, then the
        // suffix.
        mPayPointsTv.text = "消耗$mPayPoints" + "积分"
    }

    /**
     * Runs after the view exists. It removes the decor padding, makes the window background fully
     * transparent (ARGB 0) and sets the width to the full screen width, e.g. 1080 px on a
     * 1080-pixel-wide display, while the height wraps the content.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(0x00000000))
            val dm = resources.displayMetrics
            it.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys fall back to the given defaults, so the lateinit fields are still
            // assigned whenever an arguments bundle exists.
            mUrl = it.getString(KEY_URL, "")
            mTitle = it.getString(KEY_TITLE, "")
            mPayPoints = it.getInt(KEY_POINTS, 0)
        }
    }

    /**
     * The show event is recorded only after a commit that did not throw; an IllegalStateException
     * is ignored.
     */
    override fun show(fragmentManager: FragmentManager?, tag: String?) {
        try {
            val ft = fragmentManager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
            Stat.record("path_lottery_v3", "key_lottery_show_dialog", "show")
        } catch (e: IllegalStateException) {
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.know_ll -> {
                Stat.record("path_lottery_v3", "key_lottery_dialog_cancel", "click")
                dismissAllowingStateLoss()
            }
            R.id.iv_close -> {
                Stat.record("path_lottery_v3", "key_lottery_dialog_close", "click")
                dismissAllowingStateLoss()
            }
            // Notifies the host before dismissing. With no callback, this reduces to recording the
            // click and closing.
            R.id.agin_ll -> {
                Stat.record("path_lottery_v3", "kay_lottery_dialog_again", "click")
                mLotteryCallback?.applyLotteryAgain()
                dismissAllowingStateLoss()
            }
            else -> {
            }
        }
    }
}
