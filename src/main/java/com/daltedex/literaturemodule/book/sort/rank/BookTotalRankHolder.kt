/*
 * Shows one book as a row of a total-ranking list and opens that book's detail page when the row
 * is tapped. bind stores the book, loads its cover and fills the title, author, category-label and
 * description text. The click listener is registered once in init but reads the stored book, so
 * bind must run before any tap or the non-null assertions in onClick throw.
 */
package com.daltedex.literaturemodule.book.sort.rank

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

class BookTotalRankHolder(itemView: View) : BaseHolder<BookDetailBean>(itemView), View.OnClickListener {
    /**
     * Holds the book from the most recent bind call; it stays null until the first bind, and each
     * later bind replaces it.
     */
    private var mBook: BookDetailBean? = null
    private val mBookImg = itemView.findViewById<ImageView>(R.id.holder_book_total_rank_book_img)
    private val mBookName = itemView.findViewById<TextView>(R.id.holder_book_total_rank_book_name)
    private val mBookAuthor = itemView.findViewById<TextView>(R.id.holder_book_total_rank_book_author)
    private val mBookLabel = itemView.findViewById<TextView>(R.id.holder_book_total_rank_book_label)
    private val mBookDesc = itemView.findViewById<TextView>(R.id.holder_book_total_rank_book_desc)

    /**
     * The whole row is the click target, and registering it here once means a later bind call adds
     * no further listeners.
     */
    init {
        itemView.setOnClickListener(this)
    }

    override fun bind(book: BookDetailBean) {
        mBook = book
        ImageUtil.load(itemView.context, mBook!!.bookCoverImage, mBookImg)

        mBookLabel.text = book.bookBClassificationName
        mBookName.text = book.bookTitle
        mBookAuthor.text = book.bookAuthor
        mBookDesc.text = book.bookDesc
    }

    override fun onClick(v: View) {
        // Opens the detail page with the book's id and title, then records an event whose last key
        // embeds the id, so a book with id 42 gives click_sort_second_book_42.
        IntentHelper.toDetailBook(v.context, BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle))
        Stat.record("path_sort","key_sort","click_sort_second_book_${mBook!!.bookId}")
    }
}
