/*
 * Shows a bottom-anchored, full-width dialog with a report action and a cancel action. newInstance
 * stores the callback in a public field. onCreateView wires the two buttons and the root view, and
 * onActivityCreated pins the window to the bottom. Any click closes the dialog; a report click
 * first records a stat and calls the callback.
 */
package com.daltedex.literaturemodule.book.read

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat

class MoreFuncFragment : DialogFragment(), View.OnClickListener {



    var mCallback: Callback? = null;

    companion object {
        fun newInstance(callback: Callback) = MoreFuncFragment().apply { mCallback = callback }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.frag_more_func, container, false)
        rootView.findViewById<View>(R.id.frag_more_func_cancel).setOnClickListener(this)
        rootView.findViewById<View>(R.id.frag_more_func_report).setOnClickListener(this)
        // Clicks on the root view fall into the else branch, so tapping outside the buttons also
        // closes the dialog.
        rootView.setOnClickListener(this)
        // Must run before the dialog's content view is set, which happens later in
        // onActivityCreated.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog.window?.also {
            val lp = it.attributes
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.gravity = Gravity.BOTTOM
            // Only the height wraps the content; the width spans the screen, and the bottom
            // animation slides the dialog in from below.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.windowAnimations  = R.style.BottomDialogAnimation
            it.attributes = lp
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.frag_more_func_cancel -> dismissAllowingStateLoss()
            R.id.frag_more_func_report -> {
                // Here the stat and the callback come before the dismiss, unlike the add-shelf
                // dialogs, which dismiss first.
                Stat.record("path_read", "key_error_feedback", "click")
                mCallback?.report()
                dismissAllowingStateLoss()
            }
            else -> dismissAllowingStateLoss()
        }
    }

    interface Callback {
        fun report()
    }
}
