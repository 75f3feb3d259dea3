/*
 * Prefetches the book offered by QuitReminderFragment. requestQuitBook fetches it through
 * NetHandler on the IO scheduler, receives it on the main thread and stores it in the shared
 * companion field that the fragment's init reads. unsubscribe cancels the request through the
 * tracked disposables.
 */
package com.daltedex.literaturemodule.quit

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BaseResponse
import com.daltedex.literaturemodule.data.net.module.book.QuitBookDetailBean
import com.daltedex.literaturemodule.global.base.SchedulerProvider

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class QuitReminderManger {
    companion object {
        /**
         * Shared by all instances; once it is filled, later requestQuitBook calls make no request.
         */
        var sBookDetailBean: QuitBookDetailBean? = null
        fun newInstance(): QuitReminderManger {
            return QuitReminderManger()
        }
    }

    private val mCompositeDisposable = CompositeDisposable()
    fun requestQuitBook() {
        // Fetches only while the user has read no books, the quit dialog has never shown and
        // nothing is cached.
        if (!PrefUtil.getKeyBoolean("has_read_books", false)
                && !PrefUtil.getKeyBoolean("has_show_quit_dialog", false)
                && sBookDetailBean == null) {
            NetHandler.getInst().fetchRetainBook()
                    .subscribeOn(SchedulerProvider.getInst().io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<BaseResponse<QuitBookDetailBean>> {
                        override fun onSubscribe(d: Disposable) {
                            // Tracking the disposable lets unsubscribe cancel a request still in
                            // flight.
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(t: BaseResponse<QuitBookDetailBean>) {
                            sBookDetailBean = t.result
                        }

                        override fun onError(e: Throwable) {
                            // Errors are only logged; the field stays null, so a later call tries
                            // again.
                            TLog.e("QuitReminderManger", "retain Book error=[%s]", e.message)
                        }

                        override fun onComplete() {

                        }

                    })
        }
    }


    fun unsubscribe() {
        // clear disposes the tracked subscriptions but leaves the container usable for later
        // requests.
        mCompositeDisposable.clear()
    }

}
