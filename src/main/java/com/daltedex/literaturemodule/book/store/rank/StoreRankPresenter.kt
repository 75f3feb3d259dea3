/*
 * Loads ranking data for one gender and reports loading, failure or success to its view. The
 * constructor checks its arguments and registers itself with the view, which may start a fetch
 * right away. The Rx chain drops responses whose rankingBooks list is missing or empty and unwraps
 * the result. It then appends a marker item and delivers the result on the UI thread. Each
 * subscription is collected so unsubscribe can cancel it.
 */
package com.daltedex.literaturemodule.book.store.rank

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResponse
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.CheckUtil

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class StoreRankPresenter(
        view: StoreRankContract.View,
        schedulerProvider: BaseSchedulerProvider,
        private val mGender: Int
    )
    : StoreRankContract.Presenter {

    private val mView: StoreRankContract.View
    private val mSchedulerProvider: BaseSchedulerProvider
    /**
     * This property is initialised before the init block runs. A fetch started from setPresenter
     * during construction can therefore already add its disposable.
     */
    private val mCompositeDisposable = CompositeDisposable()

    companion object {
        private const val TAG = "StoreRankPresenter"
    }

    init {
        mView = CheckUtil.checkNotNull(view, "view cannot be null !")
        mSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider, "schedulerProvider cannot be null !")
        // This call stays last in init. The view may call fetchRankStore straight away, and that
        // needs mView and mSchedulerProvider already assigned.
        mView.setPresenter(this)
    }

    /**
     * Left empty: fetching starts through fetchRankStore, which the view calls.
     */
    override fun subscribe() {
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun fetchRankStore() {
        Log.d(TAG, "fetchRankStore : gender=$mGender")
        // The view shows its loading page before the request is issued.
        mView.fetchingRankStore()
        // subscribeOn io runs the request, filter and map off the main thread. observeOn ui
        // delivers onNext and onError on the UI thread, and the filter hands its failure there.
        NetHandler.getInst().fetchRankStore(mGender)
                .subscribeOn(mSchedulerProvider.io())
                .filter(object : Predicate<FetchRankResponse> {
                    override fun test(t: FetchRankResponse): Boolean {
                        Log.d(TAG, "fetchRankStore : response=$t")
                        // For example, a response whose rankingBooks has size 0 gives false. The
                        // failure is posted to the UI thread, and the item is dropped, so onNext
                        // never runs for it.
                        val success = t.result != null && t.result.rankingBooks != null
                                && t.result.rankingBooks.size > 0
                        if (!success) {
                            mSchedulerProvider.ui().scheduleDirect { mView.onFetchRankStoreFailure() }
                        }
                        return success
                    }
                })
                .map(object : Function<FetchRankResponse, FetchRankResult> {
                    override fun apply(response: FetchRankResponse): FetchRankResult {
                        return response.result
                    }
                })
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<FetchRankResult> {
                    override fun onSubscribe(d: Disposable) {
                        // Each subscription is collected so that unsubscribe can cancel it.
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(result: FetchRankResult) {
                        // Marker item appended as the last entry of the list
                        result.rankingBooks.add(BookDetailBean().apply {
                            bookDesc = "thisisabottom"
                        })
                        mView.onFetchRankStoreSuccess(result)
                    }

                    override fun onError(e: Throwable) {
                        // The view switches to its error page before the exception is logged.
                        mView.onFetchRankStoreFailure()
                        Log.e(e, "fetchRankStore :")
                        Log.e(e, String.format("%s : %s", TAG, "fetchRankStore"))
                    }

                    // When the filter drops the item, the stream just completes. The failure has
                    // already been posted by the filter, so nothing is needed here.
                    override fun onComplete() {
                    }
                })
    }
}
