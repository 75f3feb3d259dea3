/*
 * Network-error page with a refresh view that calls retry on a RetryListener. The listener given
 * to newInstance is used first; if there is none, onCreateView looks on the parent fragment and
 * then the activity. A click does nothing when no listener was found.
 */
package com.daltedex.literaturemodule.global.base.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseFragment

class ErrorFragment : BaseFragment(), View.OnClickListener {
    companion object {
        fun newInstance(listener: RetryListener): ErrorFragment {
            val fragment = ErrorFragment()
            // The listener is kept in a field, not arguments, so a re-created fragment looks for
            // one on its parent fragment or activity.
            fragment.mRetryListener = listener
            return fragment
        }
    }

    private var mRetryListener: RetryListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mRetryListener == null) {
            mRetryListener = parentFragment as? RetryListener ?: activity as? RetryListener
        }
        val view = inflater.inflate(R.layout.literature_frag_error, container, false)
        // The !! makes inflation fail at once if the layout does not contain the refresh view.
        view.findViewById<View>(R.id.frag_error_refresh)!!.setOnClickListener(this)
        val hint = view.findViewById<TextView>(R.id.frag_error_hint)!!
        hint.text = "网络连接异常\n请检查你的网络设置"
        return view
    }

    override fun onClick(v: View) {
        if (mRetryListener != null) {
            mRetryListener!!.retry()
        }
    }
}
