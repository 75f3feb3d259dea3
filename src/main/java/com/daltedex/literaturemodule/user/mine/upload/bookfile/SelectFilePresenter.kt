/*
 * Runs the file-selection work off the main thread with RxJava. queryFiles scans the media store
 * on the io scheduler for paths ending in .txt and hands the list to the view on the ui scheduler.
 * uploadBookFile checks connectivity, shows a progress message and later calls
 * onUploadBookFileSuccess. Both chains add their subscriptions to one CompositeDisposable, and
 * unsubscribe clears it to cancel pending work.
 */
package com.daltedex.literaturemodule.user.mine.upload.bookfile

import android.net.Uri
import android.provider.MediaStore

import com.daltedex.literaturemodule.global.App
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.CheckUtil
import com.daltedex.literaturemodule.utils.NetUtil

import io.reactivex.functions.Function
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Observer

import java.util.concurrent.TimeUnit

class SelectFilePresenter(view: SelectFileContract.View, schedulerProvider: BaseSchedulerProvider)
    :SelectFileContract.Presenter {

    companion object {
        private const val TAG = "SelectFilePresenter"
    }

    private val mView: SelectFileContract.View = CheckUtil.checkNotNull(view, "view cannot be null !")
    private val mSchedulerProvider: BaseSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider,
            "schedulerProvider cannot be null !")
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * This block must come after the property declarations. setPresenter triggers queryFiles,
     * which uses mSchedulerProvider and mCompositeDisposable, and those would still be null if
     * they were declared below this call.
     */
    init {
        mView.setPresenter(this)
    }

    override fun uploadBookFile() {
        // When offline, only the message is shown: no dialog opens and no timer starts.
        if(!NetUtil.isConnected()){
            mView.showSnack("\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5")
            return
        }

        mView.uploading("\u4e0a\u4f20\u4e2d...")

        // No actual transfer: success is reported after a fixed delay
        Observable.just("")
                .subscribeOn(mSchedulerProvider.io())
                .delay(4000L, TimeUnit.MILLISECONDS)
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<String> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Tracking the subscription lets unsubscribe cancel the pending delay, so
                        // onUploadBookFileSuccess is not called after the activity is destroyed.
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: String) {
                        mView.onUploadBookFileSuccess()
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Builds one FileBean per matching row and uses the text after the last slash as both title
     * and name. For example, /sdcard/books/a.txt gives a.txt, and a path with no slash is kept
     * whole because lastIndexOf returns -1 and adding one gives 0. A null cursor yields an empty
     * list.
     */
    private fun getFiles(): List<FileBean> {
        val filebeans = mutableListOf<FileBean>()

        val field = arrayOf(MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE)
        val selection = MediaStore.Files.FileColumns.DATA + " like ?"
        val where = arrayOf("%.txt")

        val cursor = App.context.contentResolver.query(
                Uri.parse("content://media/external/file"),
                field, selection, where, null)
        if (cursor != null) {
            // moveToFirst returns false for an empty result, which skips the do-while so it never
            // reads from an empty cursor.
            if (cursor.moveToFirst()) {
                val idIndex = cursor.getColumnIndex(field[0])
                val pathIndex = cursor.getColumnIndex(field[1])
                val sizeIndex = cursor.getColumnIndex(field[2])
                do {

                    val path = cursor.getString(pathIndex)
                    val title = path.substring(path.lastIndexOf("/") + 1)
                    val filebean = FileBean()
                    filebean.id = cursor.getString(idIndex)
                    filebean.path = path
                    filebean.title = title
                    filebean.name = title
                    filebean.size = cursor.getString(sizeIndex)
                    filebeans += filebean
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        return filebeans
    }

    override fun queryFiles() {
        // The emitted value only triggers the chain. map ignores it and runs getFiles on the io
        // thread, and the list is delivered to the view on the ui thread.
        Observable.just("")
                .subscribeOn(mSchedulerProvider.io())
                .map(Function<String, List<FileBean>> { getFiles() })
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<List<FileBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: List<FileBean>) {
                        mView.onQueryFilesSuccess(t)
                    }

                    // Errors are logged and a message is shown. The view keeps its current list.
                    override fun onError(e: Throwable) {
                        val format = String.format("%s : %s", TAG, "queryFiles :")
                        Log.e(e, format)
                        mView.showSnack("读取本地文件失败")
                    }
                })

    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes all current subscriptions but leaves the container usable, so later calls
        // to queryFiles or uploadBookFile still subscribe normally.
        mCompositeDisposable.clear()
    }
}
