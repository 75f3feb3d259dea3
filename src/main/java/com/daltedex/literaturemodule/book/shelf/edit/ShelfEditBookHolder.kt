/*
 * Grid cell for one book on the edit screen. It shows the book's title and cover, plus a check
 * mark whose selected state mirrors the book's selected flag. A tap flips that flag on the bound
 * book and asks the callback passed to bind to redraw the item.
 */
package com.daltedex.literaturemodule.book.shelf.edit

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class ShelfEditBookHolder(itemView: View) : BaseHolder<Book>(itemView), View.OnClickListener {

    private val mImage: ImageView
    private val mCheck: ImageView
    private val mTitle: TextView
    private var mBook: Book? = null
    private var mIShelfEditCallback: IShelfEditCallback? = null

    init {
        mImage = itemView.findViewById<ImageView>(R.id.holder_shelf_edit_book_image)
        mCheck = itemView.findViewById<ImageView>(R.id.holder_shelf_edit_book_check)
        mTitle = itemView.findViewById<TextView>(R.id.holder_shelf_edit_book_title)

        itemView.setOnClickListener(this)
    }

    override fun bind(book: Book, any: Any) {
        super.bind(book, any)

        mBook = book
        // The adapter passes itself as any. A value that is not an IShelfEditCallback would throw
        // ClassCastException here.
        mIShelfEditCallback = any as IShelfEditCallback

        mTitle.text = mBook!!.bookTitle
        ImageUtil.load(mBook!!.bookCoverImage!!, mImage)

        mCheck.isSelected = mBook!!.selected
    }

    override fun onClick(view: View) {
        // A tap before the first bind does nothing.
        if (mIShelfEditCallback != null && mBook != null) {
            mBook!!.selected = !mBook!!.selected
            mIShelfEditCallback!!.switchSelect(mBook!!)
        }
    }
}
