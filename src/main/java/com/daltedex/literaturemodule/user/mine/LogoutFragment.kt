/*
 * Shows a small centred confirmation dialog for logging out. onCreateView builds and wires the
 * view, onActivityCreated sizes and styles the dialog window, and onClick either just closes the
 * dialog or logs out through AccountUtil and then closes it.
 */
package com.daltedex.literaturemodule.user.mine

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.utils.DimenUtil

class LogoutFragment : DialogFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.frag_logout, container, false)
        root.findViewById<View>(R.id.frag_logout_no).setOnClickListener(this)
        root.findViewById<View>(R.id.frag_logout_yes).setOnClickListener(this)
        // The root view also routes to onClick, but its id matches neither branch, so a tap on it
        // does nothing.
        root.setOnClickListener(this)
        // Window features must be requested before content is set, so this runs here rather than
        // in onActivityCreated.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after super, once the dialog window has its content. The window is fixed at
        // 280 by 124 dp and centred, with no padding and a transparent background so only the
        // layout shows.
        dialog.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = attributes
            attributes.gravity = Gravity.CENTER
            attributes.height = DimenUtil.dp2Px(124f)
            attributes.width = DimenUtil.dp2Px(280f)
            attributes.windowAnimations = R.style.FadeDialogAnimation
            this.attributes = attributes
        }
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.frag_logout_no -> {
                dismissAllowingStateLoss()
            }
            R.id.frag_logout_yes -> {
                AccountUtil.logout(activity, true)
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {

        fun newInstance(): LogoutFragment {
            return LogoutFragment()
        }
    }
}
