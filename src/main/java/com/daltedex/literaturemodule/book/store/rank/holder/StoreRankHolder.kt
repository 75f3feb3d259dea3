/*
 * Fills one ranked row with cover, title, author, category label, description and a rank badge
 * numbered from the row's layout position. The bound bean is kept so that a tap on the row opens
 * the book's detail screen with its id and title and records a click stat named after the bean's
 * gender. bind has to run before any click, because onClick reads the stored bean.
 */
package com.daltedex.literaturemodule.book.store.rank.holder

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

class StoreRankHolder(itemView: View) : BaseHolder<BookDetailBean>(itemView), View.OnClickListener {

    private val mBookName = itemView.findViewById<TextView>(R.id.holder_rank_book_name)
    private val mBookAuthor = itemView.findViewById<TextView>(R.id.holder_rank_book_author)
    private val mBookImg = itemView.findViewById<ImageView>(R.id.holder_rank_book_img)
    private val mBookLabel = itemView.findViewById<TextView>(R.id.holder_rank_book_label)
    private val mBookDesc = itemView.findViewById<TextView>(R.id.holder_rank_book_desc)
    private val mNum = itemView.findViewById<TextView>(R.id.holder_store_rank_num)
    /**
     * Set by bind and null until the first bind.
     */
    private var mBook: BookDetailBean? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun bind(book: BookDetailBean) {
        mBook = book
        ImageUtil.load(itemView.context, mBook!!.bookCoverImage, mBookImg)
        mBookName.text = book.bookTitle
        mBookAuthor.text = book.bookAuthor
        mBookLabel.text = book.bookBClassificationName
        mBookDesc.text = book.bookDesc
        // Layout positions 0, 1 and 2 get the red tag and all later rows get gray, so position 4
        // shows "5" on gray.
        if (layoutPosition < 3) {
            mNum.background = itemView.resources.getDrawable(R.drawable.ic_novel_ranking_tag_red)
        } else {
            mNum.background = itemView.resources.getDrawable(R.drawable.ic_novel_ranking_tag_gray)
        }
        mNum.text = (layoutPosition + 1).toString()
    }

    override fun onClick(v: View) {
        IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle))
        // With gender 2, the event name becomes click_store_rank_gender_2.
        Stat.record("path_store", "key_store", "click_store_rank_gender_" + mBook!!.gender)
    }

}
