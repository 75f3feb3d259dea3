/*
 * Shows one book's cover and title in a store list item and opens its detail page on tap. bind
 * stores the book in mBook and fills both views. The click handler is registered once in the
 * constructor and reads mBook, so it acts on the most recently bound book.
 */
package com.daltedex.literaturemodule.book.store.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class StoreHorizontalBookHolder(itemView: View) : BaseHolder<BookDetailBean>(itemView), View.OnClickListener {

    private val mBookImg: ImageView
    private val mBookName: TextView
    /**
     * Null until the first bind; a click before then throws on the !! in onClick.
     */
    private var mBook: BookDetailBean? = null

    init {
        mBookImg = itemView.findViewById(R.id.holder_store_horizontail_bookimg) as ImageView
        mBookName = itemView.findViewById(R.id.holder_store_horizontail_bookname) as TextView
        itemView.setOnClickListener(this)
    }

    override fun bind(book: BookDetailBean) {
        super.bind(book)
        mBook = book
        ImageUtil.load(itemView.context, book.bookCoverImage, mBookImg)
        mBookName.text = book.bookTitle
    }

    override fun onClick(view: View) {
        // Records a fixed store stat event before navigating.
        Stat.record("path_store", "key_store", "click_daily_book")
        IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle))
    }
}
