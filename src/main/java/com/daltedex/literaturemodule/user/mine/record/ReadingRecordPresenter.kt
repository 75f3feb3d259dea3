/*
 * Loads the user's reading records from the network and merges each record's progress into the
 * local book database. It keeps the rows it hands to the view in mResult. fetchReadingRecord must
 * succeed with a non-empty list before removeReadingRecord, addShelf or sortItem are called,
 * because those methods index into mResult and it is only assigned at that point. Network and
 * database work runs on the io scheduler and results arrive on the ui scheduler. Every
 * subscription joins one CompositeDisposable, which unsubscribe clears.
 */
package com.daltedex.literaturemodule.user.mine.record

import android.util.Log

import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BaseResponse
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordBean
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordResult
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.CheckUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Observer

import java.text.SimpleDateFormat

class ReadingRecordPresenter(view: ReadingRecordContract.View,
                             schedulerProvider: BaseSchedulerProvider) : ReadingRecordContract.Presenter {

    private val mView: ReadingRecordContract.View

    private val mSchedulerProvider: BaseSchedulerProvider

    private val mCompositeDisposable: CompositeDisposable

    /**
     * Rows shown by the view, in display order. Positions passed in by the view index into this
     * list. Because it is lateinit, touching it before a successful non-empty fetch throws.
     */
    private lateinit var mResult: ArrayList<DataWrapper>

    /**
     * Result code of the last fetch. The map step writes it on the io thread and onNext reads it
     * on the ui thread. 2000 is the only code treated as success.
     */
    private var mResultCode: Int = 2000

    /**
     * Used only by sortItem, to turn the database's lastReadTime into the record's lastReadTime
     * text.
     */
    private val mDateformat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    init {
        mView = CheckUtil.checkNotNull<ReadingRecordContract.View>(view, "bookView cannot be null !")
        mSchedulerProvider = CheckUtil.checkNotNull<BaseSchedulerProvider>(schedulerProvider, "schedulerProvider cannot be null !")
        mCompositeDisposable = CompositeDisposable()
        // Called last, so the view receives a presenter whose fields are already set.
        mView.setPresenter(this)
    }

    /**
     * Intentionally empty: loading starts only when fetchReadingRecord is called.
     */
    override fun subscribe() {

    }

    override fun fetchReadingRecord() {
        mView.doFetching()
        NetHandler.inst.fetchReadRecord()
            .subscribeOn(mSchedulerProvider.io())
            .map { it: BaseResponse<ReadRecordResult> ->
                val resultList = ArrayList<DataWrapper>()
                // Stored on the presenter because the mapped value is only the list. Both a failed
                // response and an empty success produce an empty list, so onNext reads this code
                // to tell them apart.
                mResultCode = it.resultCode
                if (mResultCode == 2000) {
                    UserManager.setEncryptUserId(it.result.encryptUserId)
                    val readingRecordList = it.result.readingRecordList
                    // sync the server reading progress into the local book records
                    for (bean in readingRecordList) {
                        // For a book already stored locally, the local shelf state replaces the
                        // server's. Local progress is overwritten with the server's only when the
                        // book's recordUpload flag is false.
                        var book = DBHandler.inst.getBook(bean.bookId)
                        if (book != null) {
                            bean.shelfed = book.shelfed
                            if (!book.recordUpload) {
                                book.readChapterId = bean.lastReadChapterId
                                book.readPageByteLength = bean.readWordLen
                                book.readChapterName = bean.lastReadChapterTitle
                                DBHandler.inst.saveBook(book)
                            }
                        } else {
                            // No local book exists, so the record is marked as off the shelf. A
                            // new book is built from it with the server progress and saved, so
                            // later lookups by bookId find it.
                            bean.shelfed = false
                            book = BeanHelper.bookDetailBean2Book(bean)
                            book.readChapterId = bean.lastReadChapterId
                            book.readPageByteLength = bean.readWordLen
                            book.readChapterName = bean.lastReadChapterTitle
                            DBHandler.inst.saveBook(book)
                        }

                        resultList.add(DataWrapper(bean, DataWrapperKind.ReadingRecord))
                    }
                }
                return@map resultList
            }
            .observeOn(mSchedulerProvider.ui())
            .subscribe(object : Observer<ArrayList<DataWrapper>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(t: ArrayList<DataWrapper>) {
                    if (mResultCode == 2000) {
                        // An empty success shows the empty state and leaves mResult as it was,
                        // either an earlier list or still uninitialized.
                        if (t.isEmpty()) {
                            mView.emptyData()
                        } else {
                            mResult = t
                            mView.onFetchSuccess(mResult)
                        }
                    } else {
                        mView.onFetchFailed()
                    }
                }

                override fun onError(e: Throwable) {
                    mView.onFetchFailed()
                }

            })
    }


    override fun removeReadingRecord(position: Int, all: Boolean) {
        // The bookId is read before the request. The list itself changes only after the server
        // confirms, so position still matches the row the user chose.
        val bookId = (mResult[position].any as ReadRecordBean).bookId
        NetHandler.inst.removeReadingRecord(bookId, all)
            .subscribeOn(mSchedulerProvider.io())
            .observeOn(mSchedulerProvider.ui())
            .subscribe(object : Observer<BaseResponse<ReadRecordResult>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(t: BaseResponse<ReadRecordResult>) {
                    if (t.resultCode == 2000) {
                        // With all set, the whole list is cleared. Otherwise one row is removed
                        // and later positions shift down, e.g. removing 1 from [A,B,C] leaves
                        // [A,C].
                        if (all) mResult.clear() else mResult.removeAt(position)
                        mView.removeSuccess(all, position)
                    } else {
                        mView.removeFailed()
                    }
                }

                override fun onError(e: Throwable) {
                    mView.removeFailed()
                }

            })
    }

    override fun addShelf(position: Int) {
        // The row is looked up on the calling thread when the chain is built, not on the io
        // thread.
        Observable.just(mResult[position].any as? ReadRecordBean)
            .subscribeOn(mSchedulerProvider.io())
            .map { it: ReadRecordBean ->
                var book = DBHandler.inst.getBook(it.bookId)
                // A book not yet in the database is built from the record before being marked as
                // shelved.
                if (book == null) {
                    book = BeanHelper.bookDetailBean2Book(it)
                }
                // Shelf time and last time get the current time from two separate calls.
                book.shelfTime = System.currentTimeMillis()
                book.lastTime = System.currentTimeMillis()
                book.shelfed = true
                book.hasRead = true
                DBHandler.inst.saveBook(book)
                // The bean is mutated in place, so the row already held in mResult changes too.
                // onNext then swaps in a new wrapper around a clone at the same position.
                it.shelfed = true
                return@map DataWrapper(it.clone(), DataWrapperKind.ReadingRecord)
            }
            .observeOn(mSchedulerProvider.ui())
            .subscribe(object : Observer<DataWrapper> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(t: DataWrapper) {
                    mResult[position] = t
                    ShelfManager.inst.notifyShelfChange()
                    ShelfManager.inst.recordAddBookSelf()
                    mView.addShelfSuccess(mResult)
                }

                // Errors are swallowed, so the view gets no failure callback when adding to the
                // shelf fails.
                override fun onError(e: Throwable) {

                }

            })
    }


    override fun sortItem(position: Int) {
        // Positions at or beyond the list size are ignored without any callback.
        if (position < mResult.size) {
            Observable.just(mResult[position].any as? ReadRecordBean)
                .subscribeOn(mSchedulerProvider.io())
                .map { it: ReadRecordBean ->
                    var book = DBHandler.inst.getBook(it.bookId)
                    Log.d("ReadingRecordPresenter", "sortItem dbBook->$book")
                    // The clone is edited so the row in mResult stays unchanged until onNext
                    // replaces it.
                    val bean = it.clone() as ReadRecordBean
                    // Title and time come from the database only when the book has a chapter name.
                    // Otherwise the clone keeps the server values.
                    if (book != null && book.readChapterName != null) {
                        bean.lastReadChapterTitle = book.readChapterName
                        bean.lastReadTime = mDateformat.format(book.lastReadTime)
                    }
                    return@map bean
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<ReadRecordBean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: ReadRecordBean) {
                        // move the record to the top of the list
                        mResult.removeAt(position)
                        mResult.add(0, DataWrapper(t, DataWrapperKind.ReadingRecord))
                        mView.sortSuccess(mResult, position)

                    }

                    override fun onError(e: Throwable) {

                    }

                })
        }
    }


    override fun unsubscribe() {
        // clear disposes the current subscriptions but leaves the container usable, so later
        // requests can still add to it.
        mCompositeDisposable.clear()
    }

}
