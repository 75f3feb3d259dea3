/*
 * Shows one book's detail screen as a vertical list. The BookResult from the arguments becomes
 * wrapped rows fed to BookDetailAdapter, while an ad helper created with the view feeds ads to the
 * same adapter and reports back through onAdRefresh. The shelf button's state is held in
 * mIsShelfed, the check icon and the label. It is set from a background database read, from a tap,
 * and from ShelfManager add-shelf events. Build it through newInstance, and let onCreateView run
 * before onActivityCreated, which uses mAdapter.
 */
package com.daltedex.literaturemodule.book.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.adapter.BookDetailAdapter
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.book.read.ReadActivity
import com.daltedex.literaturemodule.book.shelf.ShelfChangeListener
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.commercial.helper.CommercialDetailAdChapter
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.module.book.BookResult
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.global.record.RealTimeRecord
import com.daltedex.literaturemodule.utils.AppManager
import com.daltedex.literaturemodule.utils.DimenUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class BookDetailFragment : BaseFragment(), View.OnClickListener, IBookDetailAdCallback, ShelfChangeListener {
    
    /**
     * Assigned only in newInstance and not kept in the arguments, so a fragment built any other
     * way has null here: no divider row is added and tapping add does nothing.
     */
    private var mIBookDetailCallback: IBookDetailCallback? = null
    
    private var mCheck: ImageView? = null
    private var mAddBook: TextView? = null
    
    /**
     * Guards the add tap; once true, only a new database read in bind can set it back to false.
     */
    private var mIsShelfed = false
    private var mAdapter: BookDetailAdapter? = null
    private var mDetailAdChapter: CommercialDetailAdChapter? = null
    
    /**
     * Stays 0 when the arguments carry no usable id, and the stat keys then end in 0.
     */
    private var mBookId: Long = 0
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_book_detail, container, false)
        val recyclerView: RecyclerView = view.findViewById(R.id.frag_book_detail_recycler)
        mAddBook = view.findViewById(R.id.frag_book_detail_add_text)
        mCheck = view.findViewById(R.id.frag_book_detail_check)
        view.findViewById<View>(R.id.frag_book_detail_read).setOnClickListener(this)
        view.findViewById<View>(R.id.frag_book_detail_add_container).setOnClickListener(this)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.setHasFixedSize(false)
        mAdapter = BookDetailAdapter()
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // Show the title once the list has scrolled past 40dp
                mIBookDetailCallback?.switchTitleVisible(recyclerView.computeVerticalScrollOffset() > DimenUtil.dp2Px(40f))
            }
        })
        mDetailAdChapter = CommercialDetailAdChapter(context, this)
        // Ads are fetched here and again in onResume, so a first display calls fetchAD twice.
        mDetailAdChapter!!.fetchAD()
        mAdapter!!.setAdPresenter(mDetailAdChapter!!)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The key must match the one written in newInstance.
        val result: BookResult = arguments!!.getSerializable("result") as BookResult
        // Rows, the shelf lookup and the listener registration only happen for a nonzero id;
        // otherwise the list stays empty and only an error is logged.
        if (result.bookDetail != null && result.bookDetail!!.bookId != 0L) {
            mBookId = result.bookDetail!!.bookId
            mAdapter!!.updateData(convert(result))
            bind(mBookId)
            ShelfManager.getInst().registerShelfChangeListener(this)
        } else {
            Log.e(TAG, "onActivityCreated : param error !!! result" + result)
        }
    }

    /**
     * Row order is detail, divider, one row per recommended book, then report; for example, with a
     * callback and 3 books this gives 6 rows, and without a callback 5.
     */
    private fun convert(result: BookResult): List<DataWrapper> {
        val datas = ArrayList<DataWrapper>()
        datas.add(DataWrapper(result.bookDetail, DataWrapperKind.BookDetail))
        mIBookDetailCallback?.let {
            datas.add(DataWrapper(it, DataWrapperKind.BookDetailDivider))
        }
        result.books.forEach {
            datas.add(DataWrapper(it, DataWrapperKind.BookDetailRecommend))
        }
        datas.add(DataWrapper(result.bookDetail.copyrightOwner, DataWrapperKind.BookDetailReport))
        return datas
    }
    
    /**
     * Ignored while the adapter does not exist yet, that is before onCreateView.
     */
    fun onFetchRecommendChangeBooks(books: List<DataWrapper>) {
        Log.d(TAG, "onFetchRecommendChangeBooks : mAdapter=${mAdapter}")
        if (mAdapter != null) {
            mAdapter!!.onFetchRecommendChangeBooks(books)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.frag_book_detail_add_container -> {
                // The stat and the add-shelf callback fire only while the book is not yet shelved.
                // Later taps do nothing.
                if (mIBookDetailCallback != null && !mIsShelfed) {
                    // The book id is appended to the event name, so id 42 records
                    // click_book_detail_add_shelf_42.
                    Stat.record("path_book_detail", "key_book_detail", "click_book_detail_add_shelf_$mBookId")
                    mIBookDetailCallback!!.onClickAddShelf(v)
                    mIsShelfed = true
                    mCheck!!.visibility = View.VISIBLE
                    mAddBook!!.text = "已在书架"
                }
            }
            R.id.frag_book_detail_read -> {
                // Any ReadActivity is asked to finish before the reader for this book is launched.
                AppManager.getAppManager().finishActivity(ReadActivity::class.java)
                Stat.record("path_book_detail", "key_book_detail", "click_book_detail_read_$mBookId")
                IntentHelper.toBookRead(v.context, BookReadEntrance(mBookId))
            }
        }
    }

    private fun bind(bookId: Long) {
        // The lookup runs on an IO thread and the result is applied on the main thread, because it
        // touches views.
        Observable.just(bookId)
            .subscribeOn(Schedulers.io())
            .map { DBHandler.getInst().getBook(bookId)!! }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Book> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Book) {
                    // Both branches set the icon and the label, so the button shows what the
                    // database holds and not the layout default.
                    mIsShelfed = t.shelfed
                    if (mIsShelfed) {
                        mCheck!!.visibility = View.VISIBLE
                        mAddBook!!.text = "已在书架"
                    } else {
                        mCheck!!.visibility = View.GONE
                        mAddBook!!.text = "放入书架"
                    }

                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Runs on every resume, so returning from the reader fetches ads again and records another
     * show event.
     */
    override fun onResume() {
        super.onResume()
        if (mDetailAdChapter != null) {
            mDetailAdChapter!!.fetchAD()
        }
        RealTimeRecord.record("path_user_trace_new", "key_book_detail", mBookId.toString())
        Stat.record("path_book_detail", "key_book_detail", "show_book_detail_" + mBookId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mDetailAdChapter != null) {
            mDetailAdChapter!!.onDestroy()
        }
        ShelfManager.getInst().unRegisterShelfChangeListener(this)
    }

    /**
     * ShelfManager events may concern other books; only this fragment's id changes the button.
     */
    override fun onBookAddShelf(bookId: Long) {
        if (bookId == mBookId) {
            mIsShelfed = true
            mCheck!!.visibility = View.VISIBLE
            mAddBook!!.text = "已在书架"
        }
    }

    /**
     * Forwards the ad helper's result to the adapter, which holds the ad presenter set in
     * onCreateView.
     */
    override fun onAdRefresh(success: Boolean) {
        if (mAdapter != null) {
            mAdapter!!.onAdRefresh(success)
        }
    }

    override fun onShelfChange() {

    }

    companion object {
        /**
         * Only the result goes into the Bundle; the callback is set directly on the new instance.
         */
        fun newInstance(result: BookResult, callback: IBookDetailCallback): BookDetailFragment {
            val args = Bundle()
            Log.i("BookDetailFragment BookResult:$result")
            args.putSerializable("result", result)
            val fragment = BookDetailFragment()
            fragment.mIBookDetailCallback = callback
            fragment.arguments = args
            return fragment
        }
    }

}
