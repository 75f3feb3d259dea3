/*
 * Shows a rename dialog. The current nickname arrives through the "user" argument set by
 * newInstance and is put into the text field in onActivityCreated. The confirm button trims the
 * input and rejects an empty result with a toast. Otherwise it passes the name to AccountManager,
 * saves it under "user_info" and closes.
 */
package com.daltedex.literaturemodule.user.mine

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.user.account.AccountManager
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.ScreenUtil
import com.daltedex.literaturemodule.utils.ToastUtil

class ModifyNameFragment : DialogFragment(), View.OnClickListener {

    private var mEdit: EditText? = null
    private var mModify: TextView? = null
    private var mClose: ImageView? = null
    private var mUserInfo: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.frag_modifyname, container, false)
        mEdit = root.findViewById(R.id.frag_modify_text)
        mModify = root.findViewById(R.id.frag_modify_ok)
        mModify!!.setOnClickListener(this)

        mClose = root.findViewById(R.id.frag_modify_close)
        mClose!!.setOnClickListener(this)

        // Requested here, before the dialog's content is set, because window features must be
        // requested first.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Makes the window centred and 220 dp tall, as wide as the screen minus 80 dp, which
        // leaves a 40 dp gap on each side.
        dialog.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = attributes
            attributes.gravity = Gravity.CENTER
            attributes.height = DimenUtil.dp2Px(220f)
            attributes.width = ScreenUtil.getScreenWidth() - DimenUtil.dp2Px(80f)
            attributes.windowAnimations = R.style.FadeDialogAnimation
            this.attributes = attributes
        }

        // Requires arguments, so the dialog must be created through newInstance; otherwise the !!
        // throws.
        mUserInfo = arguments!!.getString("user")
        mEdit!!.setText(mUserInfo)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.frag_modify_ok -> {
                val text = mEdit!!.text.toString()
                val blank = text.toCharArray()
                var left = 0
                var stopTrim = false
                var right = text.length - 1
                // trim leading and trailing whitespace/control characters
                while (left <= right) {
                    // offset is 1 when the checked character is a space or control character (code
                    // at or below ' '). stopTrim switches the scan from the left edge to the right
                    // edge once a visible character is found on the left.
                    val offset = if (blank[if (!stopTrim) left else right].toInt() <= ' '.toInt()) 1 else 0
                    if (!stopTrim) {
                        if (offset == 0) {
                            stopTrim = true
                        } else {
                            left++
                        }
                    } else {
                        if (offset == 0) {
                            break
                        }
                        right--
                    }
                }
                // For " ab " the scan ends with left 1 and right 2, giving "ab". An empty or
                // all-blank input ends with left past right, giving an empty string.
                val finalText = text.subSequence(left, right + 1).toString()

                // An empty result keeps the dialog open so the user can try again.
                if(TextUtils.isEmpty(finalText)) {
                    ToastUtil.show("昵称不能为空")
                    return
                }
                // The name goes to AccountManager and is then saved under "user_info". The dialog
                // closes only after both.
                AccountManager.inst!!.notifyLogInNickname(finalText)
                SPUtil.inst!!.putString("user_info", finalText)
                dismissAllowingStateLoss()
            }
            R.id.frag_modify_close -> {
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {

        /**
         * The name is kept in the arguments bundle, which the fragment keeps across re-creation
         * and which onActivityCreated reads back.
         */
        fun newInstance(user: String): ModifyNameFragment {
            val fragment = ModifyNameFragment()
            val args = Bundle()
            args.putString("user", user)
            fragment.arguments = args
            return fragment
        }
    }
}
