/*
 * Shows one chapter title and opens the reader at that chapter when tapped. The click listener is
 * attached once in init, while bind swaps in the current chapter and callback as the view is
 * reused. As a result, a tap always acts on the last bound chapter.
 */
package com.daltedex.literaturemodule.book.detail.holder

import android.view.View
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.ICatalogCallback
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.data.net.module.book.ChapterBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder

class BookDetailCatalogHolder(view: View) : BaseHolder<ChapterBean>(view), View.OnClickListener {

    private val mTitle = view.findViewById<TextView>(R.id.holder_book_catalog_title)
    private var mChapter: ChapterBean? = null
    private var mICatalogCallback: ICatalogCallback? = null

    init {
        view.setOnClickListener(this)
    }

    override fun bind(chapter: ChapterBean, obj: Any) {
        super.bind(chapter, obj)
        mChapter = chapter
        // The extra bind argument must be an ICatalogCallback, and the adapter passes its own.
        mICatalogCallback = obj as ICatalogCallback
        mTitle.text = chapter.chapterTitle
    }

    override fun onClick(v: View) {
        // The callback runs first, then the reader opens with the chapter's book and chapter ids,
        // and then the stat is recorded. mChapter must already have been set by bind.
        mICatalogCallback?.onCLickChapter(v)
        IntentHelper.toBookRead(
            v.context, BookReadEntrance(
            mChapter!!.bookId, mChapter!!.chapterId
        )
        )
        Stat.record("path_book_detail", "key_book_detail", "click_book_detail_catalog_item")
    }
}
