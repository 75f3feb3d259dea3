/*
 * Loads points records page by page for PointsDetailContract.View. Each request runs on the io
 * scheduler and is delivered on the ui scheduler. mPageIndex is the shared paging state: it is
 * raised before each request and lowered again when the request fails or yields nothing. That way
 * the view learns which page failed, and a retry asks for the same page. Every subscription goes
 * into a CompositeDisposable that unsubscribe clears.
 */
package com.daltedex.literaturemodule.reward.details

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsResponse
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsResult
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.reward.details.PointsDetailContract.Presenter
import com.daltedex.literaturemodule.reward.details.PointsDetailContract.View
import com.daltedex.literaturemodule.utils.CheckUtil
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class PointsDetailsPresenter(view: View, schedulerProvider: BaseSchedulerProvider) : Presenter {
    private val mView: View
    private val mCompositeDisposable: CompositeDisposable
    private val mSchedulerProvider: BaseSchedulerProvider
    /**
     * Counts the pages fetched so far. 0 means nothing has loaded yet, so the first request asks
     * for page 1.
     */
    private var mPageIndex = 0

    init {
        mView = CheckUtil.checkNotNull(view, "View cannot be null !")
        mSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider, "schedulerProvider cannot be null !")
        mCompositeDisposable = CompositeDisposable()
        // Registering with the view here is what triggers the first fetch in the activity.
        mView.setPresenter(this)
    }

    override fun subscribe() {
        fetchPointsDetails()
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun fetchPointsDetails() {
        // The loading page is shown only while nothing has loaded. Later pages rely on the list's
        // own footer instead.
        if (mPageIndex == 0) {
            mView.fetchingPointDetail()
        }
        mPageIndex++
        NetHandler.getInst().fetchPointsDetails(mPageIndex, NUMBER_PER_PAGE)
                .subscribeOn(mSchedulerProvider.io())
                .filter(Predicate<PointsDetailsResponse> { t ->
                    val valid = t.result != null && t.result!!.pointsDetailsBeanList != null
                    // Responses with a null result or list are filtered out. They reach neither
                    // onNext nor onError and are handled in onComplete.
                    Log.d(TAG, "fetchPointsDetails : valid=$valid")
                    valid
                })
                .map(Function<PointsDetailsResponse, PointsDetailsResult> { t -> t.result })
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<PointsDetailsResult> {
                    // Per-request flag that tells onComplete whether the filter let any result
                    // through.
                    private var received = false

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: PointsDetailsResult) {
                        received = true
                        mView.onFetchPointsDetailSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, e.toString())
                        // A failed first request goes from 1 back to 0, which the view reads as a
                        // first-page failure. A failed third request reports 2.
                        --mPageIndex
                        mView.onFetchPointsDetailFailure(mPageIndex)
                    }

                    override fun onComplete() {
                        // Without an error, completion with no item means the response was
                        // filtered out. It is reported as a failure and the page index is rolled
                        // back, just as in onError.
                        if (!received) {
                            --mPageIndex
                            mView.onFetchPointsDetailFailure(mPageIndex)
                        }
                    }
                })
    }

    companion object {
        internal const val TAG = "PointsDetailsPresenter"
        /**
         * Page size sent with every request. The view also uses it to detect the last page.
         */
        const val NUMBER_PER_PAGE = 20
    }
}
