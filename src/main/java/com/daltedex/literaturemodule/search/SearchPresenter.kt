/*
 * Runs the book search and hot-tag requests through NetHandler and reports their results to an
 * ISearchCallback. Each request does its work on the RxJava io scheduler and delivers results on
 * the Android main thread, so callback methods run on the UI thread. The retry and refresh flags
 * do not change the request itself. They are passed back to the fail callbacks unchanged, and the
 * caller decides what to do with them.
 */
package com.daltedex.literaturemodule.search

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.search.SearchBook
import com.daltedex.literaturemodule.data.net.module.search.SearchBookHotTag
import com.daltedex.literaturemodule.search.interfaces.ISearchCallback

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SearchPresenter() {
    /**
     * May stay null when the no-argument constructor is used; the requests still run, but their
     * results are dropped.
     */
    var mCallback: ISearchCallback? = null

    constructor(callback: ISearchCallback) : this() {
        mCallback = callback
    }

    /**
     * Reports loading first, then hands each emitted SearchBook to fetchBookOK; any error calls
     * fetchBookFail with the same retry flag.
     */
    fun searchBook(keyWord: String, retry: Boolean) {
        mCallback?.fetchLoading()
        NetHandler.inst.searchBook(keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SearchBook> {
                    override fun onComplete() {
                    }

                    // The Disposable is not kept, so the request cannot be cancelled from this
                    // class.
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: SearchBook) {
                        mCallback?.fetchBookOK(t)
                    }

                    override fun onError(e: Throwable) {
                        mCallback?.fetchBookFail(retry)
                    }

                })
    }

    fun searchBookHotTag(retry: Boolean, refresh: Boolean) {
        // A refresh skips fetchLoading; any other call reports loading before the request starts.
        if (!refresh)
            mCallback?.fetchLoading()
        NetHandler.inst.searchBookHotTag()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SearchBookHotTag> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: SearchBookHotTag) {
                        mCallback?.fetchHotTagOK(t)
                    }

                    override fun onError(e: Throwable) {
                        mCallback?.fetchHotTagFail(retry, refresh)
                    }

                })
    }
}
