/*
 * Drives the book upload form by keeping four readiness flags and sending book info only when all
 * of them are true. The stream started in subscribe recomputes the title and author flags on every
 * edit. The simulated image upload sets the cover flag, and the view sets the content-file flag
 * through setBookFileUploaded. Every subscription goes into one CompositeDisposable that
 * unsubscribe clears, and subscribe must run before uploadBookInfo or the field flags stay false.
 */
package com.daltedex.literaturemodule.user.mine.upload

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import android.support.v7.widget.AppCompatEditText
import android.text.TextUtils

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.sort.SimpleResponse
import com.daltedex.literaturemodule.global.App
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.CheckUtil
import com.daltedex.literaturemodule.utils.NetUtil
import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.functions.BiFunction
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Observer

import java.util.concurrent.TimeUnit

class UploadPresenter(
    view: UploadContract.View,
    schedulerProvider: BaseSchedulerProvider,
    title: AppCompatEditText,
    author: AppCompatEditText
) : UploadContract.Presenter {

    companion object {
        private val TAG = "UploadPresenter"
    }

    private val mView: UploadContract.View
    private val mSchedulerProvider: BaseSchedulerProvider
    private val mCompositeDisposable: CompositeDisposable
    private val mTitle: AppCompatEditText
    private val mAuthor: AppCompatEditText
    /**
     * All four flags start false, so uploadBookInfo refuses until each one is set. The title and
     * author flags follow the latest text, while the two upload flags only ever become true.
     */
    private var mIsValidTitle: Boolean = false
    private var mIsValidAuthor: Boolean = false
    private var mBookImageUploaded: Boolean = false
    private var mBookFileUploaded: Boolean = false

    init {
        mCompositeDisposable = CompositeDisposable()
        mView = CheckUtil.checkNotNull(view, "view cannot be null !")
        mSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider, "schedulerProvider cannot be null !")
        mTitle = CheckUtil.checkNotNull(title, "title view cannot be null !")
        mAuthor = CheckUtil.checkNotNull(author, "author view cannot be null !")
        mView.setPresenter(this)
    }

    override fun subscribe() {
        // This stream emits once both fields have produced a value, and textChanges emits each
        // field's current text on subscription, so the flags are set before any typing. Trimming
        // drops characters up to and including space, so a title of three spaces counts as empty.
        Observable.combineLatest(
            mTitle.textChanges(),
            mAuthor.textChanges(),
            BiFunction<CharSequence, CharSequence, Boolean> { title, author ->
                mIsValidTitle = !TextUtils.isEmpty(title.toString().trim { it <= ' ' })
                mIsValidAuthor = !TextUtils.isEmpty(author.toString().trim { it <= ' ' })
                mIsValidTitle && mIsValidAuthor
            })
            .subscribe(object : Observer<Boolean> {

                // The combined value is ignored, because uploadBookInfo reads the flags the
                // combiner writes.
                override fun onNext(aBoolean: Boolean) {

                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is tracked so that unsubscribe stops the listening to both
                    // fields.
                    mCompositeDisposable.add(d)
                }

                override fun onError(e: Throwable) {
                    Log.e(e, String.format("%s : %s", TAG, "subscribe :"))
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * No file is sent here. After the network check and the progress message, the URI is resolved
     * to a path on the io scheduler and held for one second, then the UI is told the cover
     * succeeded.
     */
    override fun uploadImage(uri: Uri) {

        if (!NetUtil.isConnected()) {
            mView.showSnack("请检查网络连接")
            return
        }
        mView.uploading("上传中...")
        //模拟上传
        Observable.just(uri)
            .subscribeOn(mSchedulerProvider.io())
            .map<String> { uri ->

                val filePath = getAbsolutePath(uri)
                // RxJava 2 rejects null from map, so an unresolved path becomes an empty string
                // and still counts as success.
                if (filePath != null) {
                    return@map filePath
                } else {
                    return@map ""
                }
            }
            .delay(1000, TimeUnit.MILLISECONDS)
            .observeOn(mSchedulerProvider.ui())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(s: String) {
                    Log.d(TAG, "uploadImage : " + "image path=" + s)
                    // The flag is set only here, so an error anywhere in the chain leaves the
                    // cover unmarked.
                    mBookImageUploaded = true
                    mView.showSnack("封面图上传成功")
                    mView.onUploadImageSuccess()
                }

                override fun onError(e: Throwable) {
                    Log.e(e, String.format("%s : %s", TAG, "uploadImage :"))
                    mView.showSnack("封面图上传失败")
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * The checks run in a fixed order and only the first failure is reported. For example, with an
     * empty title and no cover, the user sees only the title prompt.
     */
    override fun uploadBookInfo() {

        if (!mIsValidTitle) {
            mView.showSnack("请输入书名")
            return
        }
        if (!mIsValidAuthor) {
            mView.showSnack("请输入作者")
            return
        }
        if (!mBookImageUploaded) {
            mView.showSnack("请上传封面图")
            return
        }
        if (!mBookFileUploaded) {
            mView.showSnack("请上传内容文件")
            return
        }
        if (!NetUtil.isConnected()) {
            mView.showSnack("请检查网络连接")
            return
        }

        mView.uploading("上传中...")

        // Only the title text is sent, and the author field is not part of this request.
        NetHandler.getInst().uploadBook(mTitle.text.toString())
            .subscribeOn(mSchedulerProvider.io())
            .observeOn(mSchedulerProvider.ui())
            .subscribe(object : Observer<SimpleResponse> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(response: SimpleResponse) {
                    Log.d(TAG, "uploadBook : " + "response=" + response)
                    mView.onUploadBookInfoSuccess()
                }

                override fun onError(e: Throwable) {
                    Log.e(e, String.format("%s : %s", TAG, "uploadBook :"))
                    mView.showSnack("上传失败")
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * clear disposes the current subscriptions but leaves the container usable, so subscribe can
     * run again later.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun setBookFileUploaded() {
        mBookFileUploaded = true
    }

    private fun getAbsolutePath(uri: Uri?): String? {
        var ret: String? = null
        if (uri == null) {
            return null
        }
        val scheme = uri.scheme
        if (scheme == null) {
            ret = uri.path
        } else if (ContentResolver.SCHEME_FILE == scheme) {
            ret = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = App.context.contentResolver
                .query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            // The query may return no cursor. The DATA value is read from the first row only, and
            // an index of -1 means the column is absent.
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index =
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        ret = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return ret
    }
}
