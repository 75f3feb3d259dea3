/*
 * Shows a small centered dialog with the version and the channel code from ChannelCodeUtil.
 * Tapping anywhere on its content dismisses it. The view is built in onCreateView, and the window
 * is styled and the texts filled in onActivityCreated.
 */
package com.daltedex.literaturemodule.user.mine.about

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.utils.ChannelCodeUtil

class ShowChannelFragment : DialogFragment(), View.OnClickListener{

    companion object {
        @JvmStatic
        fun newInstance(): ShowChannelFragment {
            return ShowChannelFragment()
        }
    }

    private var mChannelCode: TextView? = null
    private var mVersionCode: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_show_channel, container, false)
        mChannelCode = view.findViewById(R.id.frag_channel)
        mVersionCode = view.findViewById(R.id.frag_version)

        view.setOnClickListener(this)

        // The title must be removed before the dialog gets its content view, which the support
        // DialogFragment sets later, in its own onActivityCreated.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This runs after super, so the content is already set. A transparent background and zero
        // decor padding leave only the layout's own drawing. The attributes are assigned back so
        // the window applies them.
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(0))

            val lp = it.attributes

            lp.gravity = Gravity.CENTER

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT

            lp.windowAnimations = R.style.FadeDialogAnimation

            it.attributes = lp
        }

        mVersionCode!!.text = "版本号：1.0.4.6"
        mChannelCode!!.text = "渠道号：${ChannelCodeUtil.getChannelCode()}"

    }

    override fun onClick(v: View) {
        // Allowing state loss lets the dismiss go through even after the host has saved its state.
        dismissAllowingStateLoss()
    }

}
