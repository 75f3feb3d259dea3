/*
 * Binds a store block of hot books to a list row: the block description becomes the header and up
 * to three books fill three fixed slots with cover and title. bind stores the block and its book
 * list, and onClick reads them by position, so bind must run before any tap; each tap is recorded
 * through Stat before navigating.
 */
package com.daltedex.literaturemodule.book.store.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.sort.rank.BookSortRankEntrance
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.net.module.store.StoreBlock
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class StoreHotHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener {


    /**
     * Books of the last bound block; slot n shows element n, and onClick indexes this list by the
     * same positions.
     */
    private var mBean: List<BookDetailBean>? = null

    private val mHotxx: TextView = itemView.findViewById(R.id.holder_store_hot_xx)

    private val mBookFirst: RelativeLayout = itemView.findViewById(R.id.holder_hot_book_first)
    private val mBookSecond: RelativeLayout = itemView.findViewById(R.id.holder_hot_book_second)
    private val mBookThird: RelativeLayout = itemView.findViewById(R.id.holder_hot_book_third)

    private var mStoreBlock: StoreBlock? = null

    init {
        itemView.findViewById<View>(R.id.holder_store_hot_text).setOnClickListener(this)
        mBookFirst.setOnClickListener(this)
        mBookSecond.setOnClickListener(this)
        mBookThird.setOnClickListener(this)
    }

    override fun bind(wrapper: DataWrapper) {
        // The wrapper payload must be a StoreBlock; any other type throws ClassCastException.
        mStoreBlock = wrapper.any as StoreBlock
        // If the block has no book list, bind returns here before mBean is reassigned, so the
        // list, header and slots from the previous bind stay as they were.
        mBean = mStoreBlock?.blockBooks ?: return
        mHotxx.text = mStoreBlock!!.blockDesc

        // Hide every slot first because a recycled holder may still show another block's books;
        // with two books, slots one and two become visible again and the third stays gone.
        mBookFirst.visibility = View.GONE
        mBookSecond.visibility = View.GONE
        mBookThird.visibility = View.GONE

        if (mBean!!.size > 0) {
            setData(mBookFirst, mBean!![0])
            mBookFirst.visibility = View.VISIBLE
        }
        if (mBean!!.size > 1) {
            setData(mBookSecond, mBean!![1])
            mBookSecond.visibility = View.VISIBLE
        }
        if (mBean!!.size > 2) {
            setData(mBookThird, mBean!![2])
            mBookThird.visibility = View.VISIBLE
        }
    }

    /**
     * All three slots use the same child ids, so the lookup is scoped to the given slot layout.
     */
    private fun setData(layout: RelativeLayout, bean: BookDetailBean) {
        val bookImg: ImageView = layout.findViewById(R.id.holder_store_horizontail_bookimg)
        ImageUtil.load(itemView.context, bean.bookCoverImage, bookImg)

        val bookName: TextView = layout.findViewById(R.id.holder_store_horizontail_bookname)
        bookName.text = bean.bookTitle
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.holder_store_hot_text -> {
                Stat.record("path_store", "key_store", "click_hot_more")
                if (mBean == null) {
                    return
                }
                // The ranking screen gets the first book's bookBClassification and the block's
                // blockDesc, so an empty list opens nothing although the click is still recorded.
                if (mBean!!.size > 0) {
                    IntentHelper.toBookSortRank(v.context, BookSortRankEntrance(mBean!![0].bookBClassification, mStoreBlock!!.blockDesc))
                }
            }
            R.id.holder_hot_book_first -> {
                Stat.record("path_store", "key_store", "click_hot_book")
                // Slots map to list indexes 0, 1 and 2; a GONE slot receives no touches, so only
                // filled slots reach these branches.
                IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(mBean!![0].bookId, mBean!![0].bookTitle))
            }
            R.id.holder_hot_book_second -> {
                Stat.record("path_store", "key_store", "click_hot_book")
                IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(mBean!![1].bookId, mBean!![1].bookTitle))
            }
            R.id.holder_hot_book_third -> {
                Stat.record("path_store", "key_store", "click_hot_book")
                IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(mBean!![2].bookId, mBean!![2].bookTitle))
            }
        }
    }

}
