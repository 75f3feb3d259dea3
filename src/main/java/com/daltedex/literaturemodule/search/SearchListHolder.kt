/*
 * Displays one book search result and opens its detail page on tap. bind takes the
 * SearchBook.ResultBean out of a DataWrapper and remembers it in mBook. It then fills the cover
 * image, label, title, author and description views. The click listener is set up once in init and
 * reads mBook only at tap time.
 */
package com.daltedex.literaturemodule.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.net.module.search.SearchBook
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class SearchListHolder(itemView: View) : BaseHolder<DataWrapper>(itemView) {
    /**
     * Set by bind and read by the click listener; since holders are reused for other rows, it
     * holds whichever book was bound last.
     */
    private var mBook: SearchBook.ResultBean? = null
    private val mBookImg: ImageView = itemView.findViewById<ImageView>(R.id.holder_book_list_img)
    private val mBookName: TextView = itemView.findViewById<TextView>(R.id.holder_book_list_name)
    private val mBookAuthor: TextView = itemView.findViewById<TextView>(R.id.holder_book_list_author)
    private val mBookLabel: TextView = itemView.findViewById<TextView>(R.id.holder_book_list_label)
    private val mBookDesc: TextView = itemView.findViewById<TextView>(R.id.holder_book_list_desc)

    init {
        // Registered once per holder; each tap records a stat event and then opens the book detail
        // with the current book's id and title.
        itemView.setOnClickListener {
            Stat.record("path_search", "key_search", "book_click")
            IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle))
        }
    }

    override fun bind(data: DataWrapper) {
        // Items of other kinds are ignored, leaving the views and mBook as they were.
        if (data.kind == DataWrapperKind.SearchBook) {
            val book = data.any as SearchBook.ResultBean
            mBook = book
            ImageUtil.load(itemView.context, book.bookCoverImage, mBookImg)
            mBookLabel.text = book.bookBClassificationName
            mBookName.text = book.bookTitle
            mBookAuthor.text = book.bookAuthor
            mBookDesc.text = book.bookDesc
        }
    }
}
