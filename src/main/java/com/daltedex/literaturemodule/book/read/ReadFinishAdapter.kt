/*
 * Binds a list of recommended books to grid cells that show a cover and a title, and each cell
 * opens that book's detail page when tapped. The adapter only reads items by position from the
 * list it was given. Each holder remembers the book from its latest bind, so its click handler
 * knows which book to open and to record.
 */
package com.daltedex.literaturemodule.book.read

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class ReadFinishAdapter(private val mData: MutableList<BookDetailBean>) :
        RecyclerView.Adapter<BaseHolder<BookDetailBean>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<BookDetailBean> {
        return ReadFinishHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.holder_read_finish_recommend, parent, false))
    }

    override fun onBindViewHolder(holder: BaseHolder<BookDetailBean>, position: Int) {
        holder.bind(mData[position])
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class ReadFinishHolder(itemView: View) : BaseHolder<BookDetailBean>(itemView), View.OnClickListener {

        private val mImage : ImageView
        private val mTitle : TextView
        private var mBook: BookDetailBean? = null

        /**
         * The cover is loaded only when bookCoverImage is non-empty, while the title is set on
         * every bind.
         */
        override fun bind(t: BookDetailBean) {
            super.bind(t)
            mBook = t
            if (!TextUtils.isEmpty(t.bookCoverImage)) {
                ImageUtil.load(t.bookCoverImage, mImage)
            }
            mTitle.text = t.bookTitle
        }

        init {
            mImage = itemView.findViewById(R.id.iv_book_image)
            mTitle = itemView.findViewById(R.id.tv_book_name)
            // The whole cell reacts to taps, not just the cover image.
            itemView.setOnClickListener(this)
        }

        /**
         * This relies on bind having run first, because mBook is null until then. The recorded
         * event name ends with the book id; for example, book 42 gives
         * click_read_finish_recommend_42.
         */
        override fun onClick(v: View) {
            val context = v.context
            IntentHelper.toDetailBook(context, BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle))
            Stat.record("path_read", "key_read", "click_read_finish_recommend_" + mBook!!.bookId)
        }
    }
}
