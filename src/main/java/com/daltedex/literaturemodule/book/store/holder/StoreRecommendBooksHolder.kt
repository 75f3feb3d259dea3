/*
 * Shows one recommended book and opens its detail page on tap. bind casts the wrapper's payload to
 * a BookDetailBean and fills the cover, title, author, classification label and description views.
 * It keeps the bean so the click handler can build a BookDetailEntrance from the book's id and
 * title.
 */
package com.daltedex.literaturemodule.book.store.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class StoreRecommendBooksHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener {

    private val mBookName: TextView = itemView.findViewById(R.id.holder_store_vertical_book_name)
    private val mBookAuthor: TextView = itemView.findViewById(R.id.holder_store_vertical_book_author)
    private val mBookImg: ImageView = itemView.findViewById(R.id.holder_store_vertical_book_img)
    private val mBookLabel: TextView = itemView.findViewById(R.id.holder_store_vertical_book_label)
    private val mBookDesc: TextView = itemView.findViewById(R.id.holder_store_vertical_book_desc)
    /**
     * Only bind sets this field, and onClick dereferences it with !!, so a click before the first
     * bind throws.
     */
    private var mBook: BookDetailBean? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun bind(wrapper: DataWrapper) {
        // The payload must be a BookDetailBean, or this cast throws.
        mBook = wrapper.any as BookDetailBean
        ImageUtil.load(itemView.context, mBook!!.bookCoverImage, mBookImg)
        mBookName.text = mBook!!.bookTitle
        mBookAuthor.text = mBook!!.bookAuthor
        mBookLabel.text = mBook!!.bookBClassificationName
        mBookDesc.text = mBook!!.bookDesc
    }

    override fun onClick(v: View) {
        Stat.record("path_store", "key_store", "click_more_recom_book")
        // Reads the bean stored by the latest bind, so after the holder is reused, a click opens
        // whichever book is currently shown.
        IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(this.mBook!!.bookId, this.mBook!!.bookTitle))
    }
}
