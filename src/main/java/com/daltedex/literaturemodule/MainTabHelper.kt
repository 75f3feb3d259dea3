/*
 * Routes main-screen tab selections to one shared IMainCallback. Constructing a MainTabHelper
 * stores its callback in a companion field, so the static selectTab and firstSelectTab calls reach
 * only the most recently constructed helper's callback. firstSelectTab reads the shelf from the
 * database on the io scheduler and picks the first tab on the main thread. If the query throws, no
 * tab is selected.
 */
package com.daltedex.literaturemodule

import android.support.annotation.IntDef

import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.global.log.Log

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MainTabHelper (callback: IMainCallback) {

    @IntDef(MAIN_TAB_SHELF, MAIN_TAB_STORE, MAIN_TAB_SORT, MAIN_TAB_MINE)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class MainTabSpec

    init {
        // The companion field is shared, so a later construction replaces this callback, and calls
        // made before any construction do nothing.
        mIMainCallback = callback
    }

    companion object {

        private const val TAG = "MainTabHelper"

        const val MAIN_TAB_SHELF = 0
        const val MAIN_TAB_STORE = 1
        const val MAIN_TAB_SORT = 2
        const val MAIN_TAB_MINE = 3

        private var mIMainCallback : IMainCallback? = null


        fun selectTab(@MainTabSpec tab : Int) {
            Log.d(TAG, "selectTab : tab=$tab")
            mIMainCallback?.onSelectTab(tab)
        }

        fun firstSelectTab() {
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .map { !DBHandler.inst.getShelfBooks().isEmpty() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Boolean> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(aBoolean: Boolean) {
                            // Example: three shelf books give MAIN_TAB_SHELF (0), and an empty
                            // shelf gives MAIN_TAB_STORE (1).
                            mIMainCallback?.onSelectTab(if (aBoolean) MAIN_TAB_SHELF else MAIN_TAB_STORE)
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onComplete() {
                        }

                    });
        }
    }
}
