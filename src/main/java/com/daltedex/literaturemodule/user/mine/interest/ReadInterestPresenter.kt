/*
 * Loads the category list for the interest screen and reports the outcome to the view.
 * fetchReadInterest tells the view that loading has started, runs the network call on the io
 * scheduler and delivers results on the ui scheduler. Each request's disposable joins a shared
 * CompositeDisposable that unsubscribe clears. The view gets a success callback for each valid
 * result, and a failure callback on an error or when the filter drops the response.
 */
package com.daltedex.literaturemodule.user.mine.interest

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ReadInterestPresenter(
    private val mView: ReadInterestContract.View,
    private val mSchedulerProvider: BaseSchedulerProvider)
    : ReadInterestContract.Presenter {

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun fetchReadInterest() {
        Log.d("fetchReadInterest : ")
        mView.fetchingReadInterest()
        // flatMap ignores the emitted value, which only starts the chain so that the fetch runs on
        // the scheduler chosen by subscribeOn.
        Observable.just("")
            .subscribeOn(mSchedulerProvider.io())
            .flatMap {
                NetHandler.getInst().fetchBookSort()
            }
            .filter {
                // A response with no result or no sortModuleBeans is dropped, and onComplete reports
                // that to the view as a failure.
                val valid = it.result != null && it.result!!.sortModuleBeans != null
                Log.d("fetchReadInterest : valid=$valid")
                valid
            }
            .map { it.result }
            .observeOn(mSchedulerProvider.ui())
            .subscribe(object : Observer<FetchBookSortResult> {
                // Records whether onNext ran, so onComplete can tell a response the filter dropped
                // from one that was delivered. Each fetch creates a new observer, so the flag
                // starts false for every request.
                private var received = false

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(result: FetchBookSortResult) {
                    received = true
                    mView.onFetchReadInterestSuccess(result)
                }

                override fun onError(e: Throwable) {
                    mView.onFetchReadInterestFailure()
                    Log.e(e, String.format("%s : %s", TAG, "fetchReadInterest"))
                }

                override fun onComplete() {
                    if (!received) {
                        mView.onFetchReadInterestFailure()
                    }
                }
            })
    }

    override fun subscribe() {
        fetchReadInterest()
    }

    override fun unsubscribe() {
        // clear disposes pending fetches but keeps the container usable, so a later subscribe can
        // still add new requests.
        mCompositeDisposable.clear()
    }

    companion object {
        private const val TAG = "ReadInterestPresenter"
    }

    /**
     * This runs after mCompositeDisposable is set, because Kotlin runs initializers in declaration
     * order, so the view receives a fully built presenter.
     */
    init {
        mView.setPresenter(this)
    }
}
