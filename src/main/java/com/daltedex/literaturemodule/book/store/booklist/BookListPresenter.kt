/*
 * Drives the book list screen. The constructor registers this presenter with its view.
 * fetchBookList loads a list from the network on the io scheduler and hands its bookListInfo to
 * the view on the ui scheduler. addShelf stores a book and its chapters in the database on the io
 * scheduler. It then reports the result to the view and notifies ShelfManager. Fetch subscriptions
 * go into a CompositeDisposable that unsubscribe disposes, while addShelf subscriptions are not
 * tracked.
 */
package com.daltedex.literaturemodule.book.store.booklist

import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.CheckUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class BookListPresenter(view: BookListContract.View,
                        schedulerProvider: BaseSchedulerProvider, private val mEntrance: BookListEntrance) : BookListContract.Presenter {
    companion object {
        private val TAG = "BookListPresenter"
    }

    private val mView: BookListContract.View = CheckUtil.checkNotNull(view, "bookView cannot be null !")

    private val mSchedulerProvider: BaseSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider, "schedulerProvider cannot be null !")

    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here means the view holds this presenter before any fetch or addShelf call
        // can be made.
        mView.setPresenter(this)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // A disposed CompositeDisposable disposes anything added later, so fetches started after
        // this reach no view callbacks.
        mCompositeDisposable.dispose()
    }

    override fun fetchBookList(bookListId: String) {
        // The view enters its loading state before the request is issued, and leaves it through
        // one of the success or failure callbacks.
        mView.fetchingBookList()
        // The filter drops any response without result or bookListInfo. The stream then completes
        // with no onNext, and onComplete reports that to the view as a failure.
        NetHandler.inst.fetchBookList(bookListId)
                .subscribeOn(mSchedulerProvider.io())
                .filter { it.result != null && it.result.bookListInfo != null }
                .map { it.result }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<BookListResult> {
                    // Each subscription has its own flag, so onComplete after a delivered result
                    // does nothing.
                    private var received = false

                    override fun onNext(t: BookListResult) {
                        received = true
                        val bookListInfo = t.bookListInfo
                        mView.onFetchBookListSuccess(bookListInfo)
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Tracking the request lets unsubscribe cancel it, so a closed view gets
                        // no late callbacks.
                        mCompositeDisposable.add(d)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, e.toString())
                        // Network and parsing errors reach the view as the same failure as an
                        // empty response.
                        mView.onFetchBookListFailure()
                    }

                    override fun onComplete() {
                        if (!received) {
                            mView.onFetchBookListFailure()
                        }
                    }

                })
    }

    override fun addShelf(bookDetailBean: BookDetailBean) {
        // The emitted list id only triggers the work; the map ignores it and reads the captured
        // bookDetailBean.
        Observable.just(mEntrance.bookListId)
                .subscribeOn(mSchedulerProvider.io())
                .map {
                    // The book is saved before its chapters. If chapters is null, the !! throws
                    // after the book row is stored, and onError then reports a false result.
                    var book = BeanHelper.bookDetailBean2Book(bookDetailBean)
                    // The two timestamps come from separate clock reads, so they can differ by a
                    // millisecond.
                    book.shelfTime = System.currentTimeMillis()
                    book.lastTime = System.currentTimeMillis()
                    book.shelfed = true
                    // 存储 book
                    DBHandler.inst.saveBook(book)
                    // 预存储 chapters
                    DBHandler.inst.saveChapters(book.chapters!!)
                    // The map only ever yields true, so onNext always reports success and a false
                    // result comes only from onError.
                    true
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<Boolean> {
                    // The Disposable is not stored, so a shelf add keeps running and still calls
                    // the view after unsubscribe.
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Boolean) {
                        mView.onAddShelfResult(t)
                        Log.d(TAG, "addShelf : t=$t")
                        // 推动 shelf 更新
                        ShelfManager.inst.notifyShelfChange()
                        ShelfManager.inst.recordAddBookSelf()

                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, e.toString())
                        mView.onAddShelfResult(false)
                    }

                    override fun onComplete() {
                    }

                })
    }

}
