/*
 * Acts as the add-book tile at the end of the shelf. It binds no data, so its click listener is
 * set once when the holder is built, and a click opens page 1 and records two tracking events.
 */
package com.daltedex.literaturemodule.book.shelf

import android.view.View

import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.global.record.RealTimeRecord

class ShelfAddHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener {
    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        IntentUtils.startPageIntent(1)
        RealTimeRecord.record("path_user_trace_new", "key_bookshelf_add_clicked", "value_bookshelf_add_clicked")
        Stat.record("path_shelf", "key_shelf", "click_add_book")
    }
}
