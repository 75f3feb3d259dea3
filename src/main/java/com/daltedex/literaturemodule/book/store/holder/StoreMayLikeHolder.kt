/*
 * Shows a "may like" store block as up to three book slots with cover, title, author, category
 * name and description, plus an optional caption naming the book the picks are based on. bind
 * copies the block's books into mBean, and the change button swaps in a new list fetched from the
 * network, which changeData writes into that same list before redrawing the slots. Book taps read
 * mBean by slot index, so bind must have run before either a change or a book tap. Every tap is
 * recorded through Stat first.
 */
package com.daltedex.literaturemodule.book.store.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.store.change.ChangeBookBean
import com.daltedex.literaturemodule.book.store.change.ChangeBookResult
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.net.module.store.StoreBlock
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class StoreMayLikeHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener {

    /**
     * Holder-owned copy of the shown books; changeData replaces its contents in place, so slot
     * taps always follow the latest list.
     */
    private var mBean: MutableList<BookDetailBean>? = null
    private val mRecommend: TextView = itemView.findViewById(R.id.holder_store_maylike_recommend)
    private val mChange: TextView = itemView.findViewById(R.id.holder_store_maylike_change)

    private val mBookFirst: RelativeLayout = itemView.findViewById(R.id.holder_store_maylike_book1)
    private val mBookSecond: RelativeLayout = itemView.findViewById(R.id.holder_store_maylike_book2)
    private val mBookThird: RelativeLayout = itemView.findViewById(R.id.holder_store_maylike_book3)

    init {
        mChange.setOnClickListener(this)
        mBookFirst.setOnClickListener(this)
        mBookSecond.setOnClickListener(this)
        mBookThird.setOnClickListener(this)
    }

    override fun bind(t: DataWrapper) {
        val storeBlock: StoreBlock = t.any as StoreBlock
        // An empty block returns before anything is touched, leaving the previous bind's books and
        // views in place.
        if (storeBlock.blockBooks.isEmpty()) {
            return
        }
        // A new list rather than the block's own, so the clear and addAll in changeData never
        // alter storeBlock.blockBooks.
        mBean = ArrayList()
        mBean!!.clear()
        mBean!!.addAll(storeBlock.blockBooks)

        // With no blockExtra the caption is hidden; otherwise blockExtra is placed inside the
        // book-title brackets of the caption text.
        if (storeBlock.blockExtra == "") {
            mRecommend.visibility = View.GONE
        } else {
            mRecommend.visibility = View.VISIBLE
            mRecommend.text = "根据您阅读的《${storeBlock.blockExtra}》推荐"
        }

        // Reset all slots, then show only as many as there are books; a list of one shows the
        // first slot alone.
        mBookFirst.visibility = View.GONE
        mBookSecond.visibility = View.GONE
        mBookThird.visibility = View.GONE

        if (mBean == null) {
            return
        }
        if (mBean!!.size >= 1) {
            mBookFirst.visibility = View.VISIBLE
            setData(mBookFirst, mBean!!, 0)
        }
        if (mBean!!.size >= 2) {
            mBookSecond.visibility = View.VISIBLE
            setData(mBookSecond, mBean!!, 1)
        }
        if (mBean!!.size >= 3) {
            mBookThird.visibility = View.VISIBLE
            setData(mBookThird, mBean!!, 2)
        }
    }

    /**
     * Fills the slot at index i of the list; child ids are shared by all three slots, so lookups
     * are scoped to the given layout.
     */
    private fun setData(layout: RelativeLayout, list: List<BookDetailBean>, i: Int) {
        val bookImg: ImageView = layout.findViewById(R.id.holder_store_vertical_book_img)
        ImageUtil.load(itemView.context, list[i].bookCoverImage, bookImg)

        val bookName: TextView = layout.findViewById(R.id.holder_store_vertical_book_name)
        bookName.text = list[i].bookTitle

        val bookAuthor: TextView = layout.findViewById(R.id.holder_store_vertical_book_author)
        bookAuthor.text = list[i].bookAuthor

        val bookLabel: TextView = layout.findViewById(R.id.holder_store_vertical_book_label)
        bookLabel.text = list[i].bookBClassificationName

        val bookDesc: TextView = layout.findViewById(R.id.holder_store_vertical_book_desc)
        bookDesc.text = list[i].bookDesc
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.holder_store_maylike_change -> {
                Stat.record("path_store", "key_store", "click_guess_change")
                onCasual()
            }
            R.id.holder_store_maylike_book1 -> {
                Stat.record("path_store", "key_store", "click_guess_book")
                // Indexes 0, 1 and 2 match slots one to three; hidden slots take no touches, so
                // only filled slots reach these branches.
                IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(mBean!![0].bookId, mBean!![0].bookTitle))
            }
            R.id.holder_store_maylike_book2 -> {
                Stat.record("path_store", "key_store", "click_guess_book")
                IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(mBean!![1].bookId, mBean!![1].bookTitle))
            }
            R.id.holder_store_maylike_book3 -> {
                Stat.record("path_store", "key_store", "click_guess_book")
                IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(mBean!![2].bookId, mBean!![2].bookTitle))
            }
        }
    }

    private fun onCasual() {

        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the slot views may be changed.
        NetHandler.getInst().fetchChange()
                .subscribeOn(Schedulers.io())
                .filter {
                    // Drops responses without a result or with a null or empty changeBooks, so
                    // onNext can read element 0 without a bounds check.
                    it.result != null && it.result.changeBooks != null && !it.result.changeBooks.isEmpty()
                }
                .map {
                    return@map it.result
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ChangeBookResult> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: ChangeBookResult) {
                        // Only the first entry of changeBooks is shown; any further entries are
                        // ignored.
                        changeData(t.changeBooks[0])
                    }

                    // Failures are swallowed, so after a failed request the currently shown books
                    // stay in place.
                    override fun onError(e: Throwable) {

                    }
                })

    }

    private fun changeData(storeBlock: ChangeBookBean) {
        // Overwrites the shared list before redrawing; a replacement of two books hides the third
        // slot, and taps on slots one and two then open the new books.
        mBean!!.clear()
        mBean!!.addAll(storeBlock.blockBooks)

        mBookFirst.visibility = View.GONE
        mBookSecond.visibility = View.GONE
        mBookThird.visibility = View.GONE

        if (mBean == null) {
            return
        }
        if (mBean!!.size >= 1) {
            mBookFirst.visibility = View.VISIBLE
            setData(mBookFirst, mBean!!, 0)
        }
        if (mBean!!.size >= 2) {
            mBookSecond.visibility = View.VISIBLE
            setData(mBookSecond, mBean!!, 1)
        }
        if (mBean!!.size >= 3) {
            mBookThird.visibility = View.VISIBLE
            setData(mBookThird, mBean!!, 2)
        }
    }
}
