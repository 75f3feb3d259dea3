/*
 * Handles the row whose "other" button asks for a new set of recommended books. bind takes the
 * IBookDetailCallback from the wrapper's payload, and onClick forwards the tap to it.
 */
package com.daltedex.literaturemodule.book.detail.holder

import android.view.View

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.IBookDetailCallback
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ClickUtil

class BookDetailDividerHolder(
    view: View
) : BaseHolder<DataWrapper>(view), View.OnClickListener {
    private var mIBookDetailCallback: IBookDetailCallback? = null

    init {
        view.findViewById<View>(R.id.holder_book_recommend_other).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Returns without doing anything when ClickUtil.isFastClick(500) reports a fast repeat
        // tap.
        if (ClickUtil.isFastClick(500)) return
        // Nothing is recorded or forwarded until bind has stored a callback.
        mIBookDetailCallback?.let {
            Stat.record("path_book_detail", "key_book_detail", "click_book_detail_change")
            it.onChange(v)
        }
    }

    override fun bind(t: DataWrapper) {
        super.bind(t)
        mIBookDetailCallback = t.any as IBookDetailCallback
    }
}
