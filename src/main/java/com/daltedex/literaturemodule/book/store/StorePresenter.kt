/*
 * Presenter for the book store screen: it loads the banner and the store blocks through NetHandler
 * on the io scheduler and reports results on the ui scheduler. When constructed, it registers
 * itself with the view, and every subscription goes into one CompositeDisposable that unsubscribe
 * clears. Store responses are filtered and then flattened by convert into the ordered row list
 * that the view displays. Store fetches are guarded by isFetching, so only one runs at a time;
 * banner fetches have no such guard.
 */
package com.daltedex.literaturemodule.book.store

import com.daltedex.literaturemodule.book.store.banner.BannerResult
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.store.StoreResponse
import com.daltedex.literaturemodule.data.net.module.store.StoreResult
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.global.Wrappers
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.CheckUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observer

class StorePresenter(view: BookStoreContract.View, schedulerProvider: BaseSchedulerProvider) : BookStoreContract.Presenter {

    private val mView = CheckUtil.checkNotNull(view, "view cannot be null !")
    private val mSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider, "schedulerProvider cannot be null !")
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Set before a store request starts and reset by onNext, onError or onComplete, whichever runs
     * first.
     */
    private var isFetching = false
    private var isBanner = false

    init {
        mView.setPresenter(this@StorePresenter)
    }

    override fun subscribe() {

    }

    override fun isFetching() = isFetching

    fun setFetching(fetching: Boolean) {
        isFetching = fetching
    }

    /**
     * Disposes every pending banner and store request, so their callbacks no longer reach the
     * view.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    /**
     * Each call starts a new request; onFetchBannerSuccess or onFetchBannerFailure then reports
     * the result on the ui scheduler.
     */
    override fun fetchBanner() {
        mView.onFetchingBanner()
        NetHandler.inst.fetchBanner()
                .subscribeOn(mSchedulerProvider.io())
                .map { it.result }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<BannerResult> {
                    override fun onNext(result: BannerResult) {
                        mView.onFetchBannerSuccess(result)
                        isBanner = true
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, e.toString())
                        mView.onFetchBannerFailure()
                        isBanner = false
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * A second call while a store request is pending returns at once, without calling
     * onFetchingData.
     */
    override fun fetchStore() {
        if (isFetching()) {
            return
        }
        setFetching(true)
        mView.onFetchingData()
        Log.d(TAG, "fetchStore : ")
        // The filter drops responses with no result or no blocks, so the stream completes without
        // onNext and onComplete reports failure.
        NetHandler.inst.fetchStore()
                .subscribeOn(mSchedulerProvider.io())
                .filter { t: StoreResponse ->
                    val valid = t.result != null && t.result.storeBlocks != null && !t.result.storeBlocks.isEmpty()
                    Log.d(TAG, "fetchStore : valid=$valid")
                    valid
                }
                .map { t: StoreResponse -> convert(t.result) }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<Wrappers> {
                    // Resetting the flag here makes the later onComplete skip its failure report.
                    override fun onNext(wrappers: Wrappers) {
                        setFetching(false)
                        mView.onFetchStoreSuccess(wrappers)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onError(e: Throwable) {
                        setFetching(false)
                        Log.e(TAG, e.toString())
                        mView.onFetchStoreFailure()
                    }

                    // When no item was emitted, this releases the guard and reports a failure.
                    override fun onComplete() {
                        if (isFetching()) {
                            setFetching(false)
                            mView.onFetchStoreFailure()
                        }
                    }
                })
    }

    /**
     * Flattens the blocks into rows: navigation first and the rank row last, with blocks of
     * unknown name dropped. For example, with the preference unset, blocks [daily(3), guessed(4),
     * more(2)] give nav, recommend, reading setting, may like, more title, book, book, rank, which
     * is 8 rows.
     */
    private fun convert(result: StoreResult): Wrappers {
        val list = ArrayList<DataWrapper>()
        // Starts as the saved preference flag; while it is false, one reading preference row may
        // still be added, and the flag then turns true so that only one is added.
        var hasRead = SPUtil.inst!!.getBoolean("set_reading_tastes", false)
        var hasMore = false
        list.add(DataWrapper(Any(), DataWrapperKind.StoreNavigation))
        for (block in result.storeBlocks) {
            // A block without books adds no row of its own, but the first one can place the
            // reading preference row.
            if (block.blockBooks == null || block.blockBooks.isEmpty()) {
                if (!hasRead) {
                    hasRead = true
                    list.add(DataWrapper(Any(), DataWrapperKind.StoreReadingSetting))
                }
                continue
            }
            when (block.blockName) {

                "blockRecommendedDaily" -> {
                    // The reading preference row goes right after the daily recommendation unless
                    // an empty block has placed it earlier.
                    list.add(DataWrapper(block, DataWrapperKind.StoreRecommend))
                    if (!hasRead) {
                        hasRead = true
                        list.add(DataWrapper(Any(), DataWrapperKind.StoreReadingSetting))
                    }
                }
                "bloclGuessedEnjoy" -> {
                    list.add(DataWrapper(block, DataWrapperKind.StoreMayLike))
                }
                "blockHotXX" -> {
                    list.add(DataWrapper(block, DataWrapperKind.StoreHot))
                }
                "blockRecommendedMore" -> {
                    // Only the first such block adds the title; each book then becomes its own
                    // row.
                    if (!hasMore) {
                        list.add(DataWrapper(Any(), DataWrapperKind.StoreMoreTitle))
                        hasMore = true
                    }
                    for (bean in block.blockBooks) {
                        list.add(DataWrapper(bean, DataWrapperKind.StoreRecommendBooks))
                    }
                }
            }
        }
        list.add(DataWrapper(Any(), DataWrapperKind.StoreMoreRank))
        return Wrappers(list)
    }

    companion object {
        internal const val TAG = "StorePresenter"
    }
}
