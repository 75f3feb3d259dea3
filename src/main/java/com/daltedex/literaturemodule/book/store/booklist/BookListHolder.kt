/*
 * Binds one book row of a book list: bind unpacks the callback, book and list id from the wrapper,
 * fills the text and cover views, then starts bindStatus to look the book up in the local
 * database. bindStatus and onClick share mIsShelfed. It starts false, bindStatus sets it from the
 * stored Book, and onClick reads it to decide whether to call the add callback before forcing it
 * to true. A tap on the add button stays on this row, while a tap anywhere else on the row records
 * a stat and opens the detail page.
 */
package com.daltedex.literaturemodule.book.store.booklist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BookListHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener {
    private var mIBookListCallback: IBookListCallback? = null
    private var mBook: BookDetailBean? = null
    /**
     * Stays false until bindStatus delivers a result, so an add tap before the lookup finishes
     * still reaches the callback.
     */
    private var mIsShelfed = false
    private var mBookListId: Int = 0
    private val mBookImg = itemView.findViewById<ImageView>(R.id.holder_book_list_img)
    private val mBookName = itemView.findViewById<TextView>(R.id.holder_book_list_name)
    private val mBookAuthor = itemView.findViewById<TextView>(R.id.holder_book_list_author)
    private val mBookLabel = itemView.findViewById<TextView>(R.id.holder_book_list_label)
    private val mBookDesc = itemView.findViewById<TextView>(R.id.holder_book_list_desc)
    private val mBookAdd = itemView.findViewById<TextView>(R.id.holder_book_list_add)

    init {
        mBookAdd.setOnClickListener(this)
        itemView.setOnClickListener(this)
    }

    override fun bind(data: DataWrapper) {
        // The wrapper must hold an ArrayList of at least three entries in the order callback,
        // BookDetailBean, Int, or the casts and indexing throw.
        val list = data.any as ArrayList<DataWrapper>
        mIBookListCallback = list[0].any as IBookListCallback
        mBook = list[1].any as BookDetailBean
        mBookListId = list[2].any as Int
        ImageUtil.load(itemView.context, mBook!!.bookCoverImage, mBookImg)
        mBookLabel.text = mBook!!.bookBClassificationName
        mBookName.text = mBook!!.bookTitle
        mBookAuthor.text = mBook!!.bookAuthor
        mBookDesc.text = mBook!!.bookDesc

        // Called after mBook is assigned, so the bookId guards inside bindStatus compare against
        // this binding.
        bindStatus(mBook!!.bookId)

    }

    /**
     * Reads the shelf state on the io thread and updates the button on the main thread. If getBook
     * yields null, RxJava ends the stream in onError, which shows the book as not shelfed.
     */
    private fun bindStatus(bookId: Long) {
        Observable.just(bookId)
                .subscribeOn(Schedulers.io())
                .map { DBHandler.inst.getBook(bookId)!! }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Book> {
                    // The Disposable is not kept, so a rebind does not cancel an earlier lookup;
                    // the bookId guards drop its late result instead.
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Book) {
                        // Holders are reused: if this row was bound to book 5 and then rebound to
                        // book 9 before the lookup for 5 returns, mBook.bookId is 9 and the stale
                        // result is ignored.
                        if (mBook?.bookId != bookId) return
                        mIsShelfed = t.shelfed
                        if (mIsShelfed) {
                            mBookAdd.text = "已在书架"
                            mBookAdd.setBackgroundResource(R.drawable.bg_added_button_gray)
                        } else {
                            mBookAdd.text = "放入书架"
                            mBookAdd.setBackgroundResource(R.drawable.bg_add_button)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (mBook?.bookId != bookId) return
                        mIsShelfed = false
                        mBookAdd.text = "放入书架"
                        mBookAdd.setBackgroundResource(R.drawable.bg_add_button)
                    }

                    override fun onComplete() {
                    }

                })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.holder_book_list_add) {
            // Skipping the callback when already shelfed keeps repeated taps from adding the same
            // book again.
            if (mIBookListCallback != null && !mIsShelfed) {
                mIBookListCallback!!.onClickAddShelf(v, mBook!!)
            }
            // The button switches to the shelfed state at once, without waiting for the callback's
            // outcome.
            mIsShelfed = true
            mBookAdd.text = "已在书架"
            mBookAdd.setBackgroundResource(R.drawable.bg_added_button_gray)
        } else {
            // The event key joins list id and book id, for example list 3 and book 42 give
            // "click_book_list_3_42".
            Stat.record("path_store", "key_store", "click_book_list_" + mBookListId + "_" + mBook!!.bookId)
            IntentHelper.toDetailBook(v.context, BookDetailEntrance(mBook!!.bookId,
                    mBook!!.bookTitle))
        }
    }

}
