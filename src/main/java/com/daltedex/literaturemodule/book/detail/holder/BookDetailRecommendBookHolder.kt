/*
 * Shows one recommended book as a list item with its cover, title, author, description and
 * category label. Tapping anywhere on the item records a statistics event tagged with the book's
 * id. It then opens that book's own detail page through IntentHelper, passing a BookDetailEntrance
 * built from the id and title saved by the last bind.
 */
package com.daltedex.literaturemodule.book.detail.holder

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

class BookDetailRecommendBookHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener {

    /**
     * This is set in bind and read in onClick, so the click always refers to the book bound most
     * recently.
     */
    private var mBook: BookDetailBean? = null

    private val mBookName: TextView = itemView.findViewById(R.id.holder_book_recommend_book_name)

    private val mBookAuthor: TextView = itemView.findViewById(R.id.holder_book_recommend_book_author)

    private val mBookImg: ImageView = itemView.findViewById(R.id.holder_book_recommend_book_img)

    private val mBookLabel: TextView = itemView.findViewById(R.id.holder_book_recommend_book_label)

    private val mBookDesc: TextView = itemView.findViewById(R.id.holder_book_recommend_book_desc)

    init {
        // The whole item view is the click target, not a single child view.
        itemView.setOnClickListener(this)
    }

    override fun bind(t: DataWrapper) {
        super.bind(t)
        // The payload must be a BookDetailBean, or the cast throws.
        mBook = t.any as BookDetailBean
        ImageUtil.load(mBook!!.bookCoverImage, mBookImg)
        mBookName.text = mBook!!.bookTitle
        mBookAuthor.text = mBook!!.bookAuthor
        mBookDesc.text = mBook!!.bookDesc
        // The label shows the bean's bookBClassificationName.
        mBookLabel.text = mBook!!.bookBClassificationName
    }

    /**
     * If a click arrives before any bind, the !! on mBook throws.
     */
    override fun onClick(v: View) {
        Stat.record("path_book_detail", "key_book_detail",
                "click_book_detail_recommend_" + mBook!!.bookId)
        IntentHelper.toDetailBook(v.context,
                BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle))
    }
}
