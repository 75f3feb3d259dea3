/*
 * Binds the header row of a book list. It takes a BookListBean from the wrapper, loads its cover
 * image, and sets the list name and description.
 */
package com.daltedex.literaturemodule.book.store.booklist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class BookListTopHolder(itemView: View) : BaseHolder<DataWrapper>(itemView) {


    private val mImage = itemView.findViewById<ImageView>(R.id.holer_book_list_top_pic)
    private val mName = itemView.findViewById<TextView>(R.id.holder_book_list_top_name)
    private val mDesc = itemView.findViewById<TextView>(R.id.holder_book_list_top_desc)

    override fun bind(t: DataWrapper) {
        super.bind(t)
        // Unlike BookListHolder, which expects a list, this row expects the wrapper to hold the
        // BookListBean itself, and any other type makes the cast throw.
        val bean = t.any as BookListBean
        ImageUtil.load(itemView.context, bean.bookListCoverImg, mImage)
        mName.text = bean.bookListName
        mDesc.text = bean.bookListDesc
    }

}
