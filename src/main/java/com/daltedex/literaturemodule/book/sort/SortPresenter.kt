/*
 * Loads the book sort categories for a SortContract view. fetchBookSort tells the view loading has
 * begun, runs the network call on the io scheduler and keeps only results with at least two sort
 * modules. It then delivers the result or a failure on the ui scheduler. Each subscription goes
 * into one CompositeDisposable, so unsubscribe cancels any request still running. The constructor
 * hands itself to the view through setPresenter, and subscribe starts a fetch.
 */
package com.daltedex.literaturemodule.book.sort

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.CheckUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class SortPresenter(view: SortContract.View, schedulerProvider: BaseSchedulerProvider) : SortContract.Presenter {

    companion object {
        private val TAG = "SortPresenter"
    }

    private val mView: SortContract.View
    private val mSchedulerProvider: BaseSchedulerProvider

    /**
     * clear cancels the held subscriptions but leaves the container usable, so subscribe can start
     * a new fetch after unsubscribe.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        this.mView = CheckUtil.checkNotNull<SortContract.View>(view, "view cannot be null !")
        this.mSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider, "schedulerProvider cannot be null !")

        mView.setPresenter(this)
    }

    override fun subscribe() {
        fetchBookSort()
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun fetchBookSort() {
        mView.fetchingBookSort()

        // The single item only starts the chain; flatMap ignores it and switches to the network
        // observable.
        Observable.just("")
                .subscribeOn(mSchedulerProvider.io())
                .flatMap {
                    NetHandler.getInst().fetchBookSort()
                }
                .filter {
                    // A result with fewer than two sort modules is dropped. Nothing reaches
                    // onNext, so onComplete reports a failure to the view.
                    val valid = (it.result != null &&
                            it.result.sortModuleBeans != null &&
                            it.result.sortModuleBeans.size >= 2)
                    Log.d("fetchBookSort : valid=$valid")
                    valid
                }
                .map {
                    it.result
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<FetchBookSortResult> {
                    // Records whether onNext ran. A filtered-out result ends in onComplete with
                    // nothing delivered and must still count as a failure.
                    private var mDelivered = false

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onComplete() {
                        if (!mDelivered) {
                            mView.onFetchBookSortFailure()
                        }
                    }

                    override fun onNext(result: FetchBookSortResult) {
                        mDelivered = true
                        Log.d("fetchBookSort : bookSortModuleBeans.size=" + result.sortModuleBeans.size)
                        mView.onFetchBookSortSuccess(result)
                    }

                    // Errors from the network call or the filter end here and not in onComplete,
                    // so the view gets one failure call per fetch.
                    override fun onError(e: Throwable) {
                        mView.onFetchBookSortFailure()
                        Log.e(e, String.format("%s : %s", TAG, "fetchBookSort"))
                    }
                })
    }
}
