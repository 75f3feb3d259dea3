/*
 * Confirmation dialog for removing one reading record or clearing them all. newInstance stores the
 * position, the clear-all flag and the message text in the arguments, and onCreate reads them back
 * and logs a show event. The confirm button passes the position and flag to the host's
 * IReadRecordCallback and then dismisses. Cancel and the close icon only dismiss, and the back key
 * is consumed so it cannot close the dialog.
 */
package com.daltedex.literaturemodule.user.mine.record

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.user.mine.record.callback.IReadRecordCallback

class RemoveRecordDialog : DialogFragment(), View.OnClickListener {

    /**
     * Set in onAttach only when the host context implements the callback. Otherwise confirming
     * just dismisses without removing anything.
     */
    private var mCallback: IReadRecordCallback? = null

    /**
     * Stays -1 only without arguments. With arguments, a missing key falls back to 0.
     */
    private var mPosition = -1

    private var mAll = false

    private var mContent = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mPosition = it.getInt(KEY_POSITION, 0)
            mAll = it.getBoolean(KEY_ALL, false)
            mContent = it.getString(KEY_CONTENT, "")
        }
        if (mAll) {
            Stat.record("path_reading_record", "key_clear_dialog", "show")
        } else {
            Stat.record("path_reading_record", "key_long_click_dialog", "show")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.frag_dialog_remove_record, container, false)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Returning true consumes the back key, so back never dismisses the dialog. Other keys
        // pass through.
        dialog.setOnKeyListener { _, keyCode, _ ->
            // 去除 返回键 dismiss
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_remove_content).text = mContent
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel, R.id.iv_close -> {
                dismissAllowingStateLoss()
            }
            R.id.tv_confirm -> {
                // The callback runs before dismissal, using the position and flag from the
                // arguments.
                mCallback?.removeRecord(mPosition, mAll)
                dismissAllowingStateLoss()
                if (mAll) {
                    Stat.record("path_reading_record", "key_clear_dialog_confirm", "click")
                } else {
                    Stat.record("path_reading_record", "key_long_click_dialog_confirm", "click")
                }
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mCallback = context as? IReadRecordCallback
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = resources.displayMetrics
            // Width is the screen width minus px_80 on each side, e.g. a 1080-pixel screen with
            // px_80 at 80 pixels gives 920. Height wraps the content.
            setLayout(dm.widthPixels - resources.getDimensionPixelOffset(R.dimen.px_80) * 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * The add is committed allowing state loss, so showing after the host saved its state does not
     * throw. An IllegalStateException is swallowed and the dialog simply isn't shown. A null
     * manager does nothing.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            (manager?.beginTransaction())?.apply {
                add(this@RemoveRecordDialog, tag)
                commitAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
        }
    }


    companion object {

        private const val KEY_POSITION = "position"

        private const val KEY_ALL = "all"

        private const val KEY_CONTENT = "content"

        /**
         * flag is stored as the clear-all value that decides between removing one record and
         * clearing every record.
         */
        fun newInstance(position: Int, flag: Boolean, content: String): RemoveRecordDialog {
            val dialog = RemoveRecordDialog()
            dialog.arguments = Bundle().also {
                it.putInt(KEY_POSITION, position)
                it.putBoolean(KEY_ALL, flag)
                it.putString(KEY_CONTENT, content)
            }
            return dialog
        }
    }
}
