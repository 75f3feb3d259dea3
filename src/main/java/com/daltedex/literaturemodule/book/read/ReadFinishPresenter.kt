/*
 * Loads books similar to a given book for the read-finish screen and reports them to its view on
 * the UI thread. Construction checks both arguments and then registers itself with the view
 * through setPresenter, which is where the view triggers getBook. Every request's Disposable goes
 * into one CompositeDisposable, so unsubscribe can cancel all pending requests together.
 */
package com.daltedex.literaturemodule.book.read

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.CheckUtil

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ReadFinishPresenter(view: ReadFinishContract.View,
                          schedulerProvider: BaseSchedulerProvider) : ReadFinishContract.Presenter {
    private val mView: ReadFinishContract.View
    private val mCompositeDisposable: CompositeDisposable
    private val mSchedulerProvider: BaseSchedulerProvider

    init {
        mView = CheckUtil.checkNotNull(view, "view cannot be null !")
        mSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider, "schedulerProvider cannot be null !")
        mCompositeDisposable = CompositeDisposable()
        mView.setPresenter(this)
    }

    /**
     * The network call runs on the io scheduler, and the observer's callbacks run on the ui
     * scheduler.
     */
    override fun getBook(bookId: Long) {
        NetHandler.getInst()
                .fetchSimilarBook(bookId)
                .subscribeOn(mSchedulerProvider.io())
                // only pass on responses that actually carry similar books
                .filter {
                    // A response with a null result or an empty similarBooks list is dropped here,
                    // so neither onGetBookSuccess nor onGetBookFailed is called for it.
                    it.result != null && it.result.similarBooks.isNotEmpty()
                }
                .map {
                    // Only the list is passed on, and the rest of the response is discarded.
                    it.result.similarBooks
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<List<BookDetailBean>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(result: List<BookDetailBean>) {
                        mView.onGetBookSuccess(result)
                    }

                    // Any upstream error, including one from the network call, is logged and then
                    // reported to the view.
                    override fun onError(e: Throwable) {
                        Log.e(e, "getBook :")
                        mView.onGetBookFailed()
                    }


                })

    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes the subscriptions it holds but keeps the composite usable, so a later
        // getBook, such as a retry, can still add to it.
        mCompositeDisposable.clear()
    }
}
