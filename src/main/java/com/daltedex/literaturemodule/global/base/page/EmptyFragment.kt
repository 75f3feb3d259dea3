/*
 * Shows a single empty-state image whose drawable resource id is passed in the fragment arguments
 * under "arg_id". newInstance writes the bundle, onCreate reads it back, and onCreateView inflates
 * the layout and applies the image. Because the id lives in the arguments, it survives the
 * fragment being re-created.
 */
package com.daltedex.literaturemodule.global.base.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseFragment

class EmptyFragment : BaseFragment() {
    private var mIvEmpty: ImageView? = null
    private var mResId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If there are no arguments, mResId keeps its initial value of 0.
            mResId = it.getInt("arg_id")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.literature_frag_empty, container, false)
        mIvEmpty = view.findViewById(R.id.iv_empty)
        mIvEmpty?.setImageResource(mResId)
        return view
    }

    companion object {
        fun newInstance(resId: Int): EmptyFragment {
            val fragment = EmptyFragment()
            val extra = Bundle()
            extra.putInt("arg_id", resId)
            fragment.arguments = extra
            return fragment
        }
    }
}
