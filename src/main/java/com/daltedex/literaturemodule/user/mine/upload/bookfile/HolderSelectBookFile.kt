/*
 * Shows one FileBean's name in a list row and, when the row is tapped, passes the bean bound last
 * to the OnClickBookFileListener given at bind time.
 */
package com.daltedex.literaturemodule.user.mine.upload.bookfile

import android.view.View
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseHolder

class HolderSelectBookFile(itemView: View) : BaseHolder<FileBean>(itemView), View.OnClickListener {

    private var mFileBean: FileBean? = null
    private var mOnClickBookFileListener: OnClickBookFileListener? = null

    private val mName: TextView

    init {
        mName = itemView.findViewById(R.id.holder_select_book_file_name)
        itemView.setOnClickListener(this)
    }

    override fun bind(t: FileBean, any: Any) {
        super.bind(t, any)
        mFileBean = t
        mName.text = mFileBean!!.name
        // The listener arrives as the untyped second bind argument, so the cast throws
        // ClassCastException if any other type is passed.
        mOnClickBookFileListener = any as OnClickBookFileListener
    }

    override fun onClick(v: View) {
        mOnClickBookFileListener!!.onSelectBookFile(mFileBean!!)
    }
}
