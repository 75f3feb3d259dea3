/*
 * Keeps reading progress in step between the local database and the server, using RxJava chains
 * that do the database work on an io thread. fetchReadingRecord picks the path: with no local
 * read-record books it downloads the server records at once; otherwise it uploads the local ones
 * first and sets mNeedUpload, so that a successful upload then triggers the download. Downloaded
 * records are merged into stored Book rows and the shelf is told to refresh. Subscriptions go into
 * one shared CompositeDisposable, and mFetchReadingRecord makes later fetches return early once a
 * download has been handled.
 */
package com.daltedex.literaturemodule.user.mine

import com.daltedex.literaturemodule.book.read.RecordUpload
import com.daltedex.literaturemodule.book.read.UploadResult
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BaseResponse
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.user.account.UserManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object ReadingRecordManager {

    const val TAG = "ReadingRecordManager"

    /**
     * Set to true in getReadingRecord's onNext, which runs for any response that passes the map
     * step without error, whatever its resultCode; once set, fetchReadingRecord returns at once
     * for the life of the process.
     */
    private var mFetchReadingRecord = false
    /**
     * Holds the subscriptions of the download, upload and encrypt-id requests; handlers that keep
     * their own Disposable remove it again in onComplete.
     */
    private val mCompositeDisposable = CompositeDisposable()
    //是否在请求过程中需要上传本地阅读记录
    private var mNeedUpload: Boolean = false

    fun fetchReadingRecord() {

        if(mFetchReadingRecord){
            return
        }

        // The observer ignores every callback, so this chain only moves the database read and the
        // branch choice off the main thread.
        Observable.just("")
                .map {
                    val localReadRecord = DBHandler.getInst().getReadRecordBooks()
                    Log.d(TAG, "fetchReadingRecord-> " + localReadRecord)

                    // Example: zero local read-record books go straight to the download; three
                    // such books are uploaded first, and the download runs only after the upload's
                    // onNext sees resultCode 2000.
                    if (localReadRecord.isEmpty()) {
                        getReadingRecord()
                    } else {
                        //上传本地阅读记录，上传成功后再去做合并请求
                        mNeedUpload = true
                        // mNeedUpload must be set before the upload starts, because
                        // uploadReadRecord(list) reads it in onNext to decide whether to chain
                        // getReadingRecord, and then clears it.
                        uploadReadRecord()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Any) {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Downloads the server's reading records and merges each one into the local Book table. A
     * stored row with the same bookId is updated in place; otherwise BeanHelper builds a new Book
     * from the record. Either way the book is marked hasRead and gets the server's last chapter
     * and readWordLen. The database work runs in map on the io thread, and onNext then refreshes
     * the shelf on the main thread.
     */
    internal fun getReadingRecord() {
        NetHandler.getInst().fetchReadRecord()
                .retryWhen(RetryWithDelay(3, 1000))
                .subscribeOn(Schedulers.io())
                .map {
                    // The map always emits Unit, so a response whose code is not 2000 still
                    // reaches onNext and the shelf refresh, even though nothing is written.
                    if (it.resultCode == 2000) {
                        UserManager.setEncryptUserId(it.result.encryptUserId)
                        val books = arrayListOf<Book>()
                        it.result.readingRecordList?.forEach {
                            // Reusing the stored Book keeps its other fields; only the four
                            // progress fields below are overwritten.
                            var book = DBHandler.getInst().getBook(it.bookId) ?: BeanHelper.bookDetailBean2Book(it)
                            book.readChapterId = it.lastReadChapterId
                            book.readChapterName =
                                    it.lastReadChapterTitle
                            book.readPageByteLength = it.readWordLen
                            book.hasRead = true
                            books.add(book)
                        }
                        // All merged books are saved in one call after the loop; a null or empty
                        // record list passes an empty list to saveBooks.
                        DBHandler.getInst().saveBooks(books)
                        Log.d(TAG, "fetchReadingRecord-> " + books)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    // Kept so onComplete can remove this subscription from the shared composite
                    // once the request finishes.
                    private var mDisposable: Disposable? = null

                    override fun onComplete() {
                        mDisposable?.let { mCompositeDisposable.delete(it) }
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: Any) {
                        ShelfManager.getInst().notifyShelfChange()
                        mFetchReadingRecord = true
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    /**
     * Reads every local read-record book on an io thread and turns each one into a RecordUpload,
     * with a null chapter name becoming an empty string. It then hands the list to
     * uploadReadRecord(list) on the main thread. It still runs when no such book exists, in which
     * case an empty list is uploaded.
     */
    fun uploadReadRecord() {
        Log.d(TAG, "uploadReadRecord")

        Observable.just("")
                .map {
                    val localReadRecord = DBHandler.getInst().getReadRecordBooks()

                    val uploadReadRecordList = arrayListOf<RecordUpload>()
                    localReadRecord.forEach { book: Book ->
                        uploadReadRecordList.add(
                                RecordUpload(
                                        book.bookId,
                                        book.readChapterId,
                                        book.readChapterName ?: "",
                                        book.readPageByteLength
                                )

                        )
                    }
                    return@map uploadReadRecordList
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<RecordUpload>> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(books: List<RecordUpload>) {
                        // Delegates to the overload, which makes the network call.
                        uploadReadRecord(books)

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Sends the given records to the server. On resultCode 2000 it reloads each uploaded book by
     * bookId, clears its recordUpload flag and saves it; a book no longer in the database is
     * skipped. Results are handled on an io thread, so the database writes here stay off the main
     * thread.
     */
    internal fun uploadReadRecord(recordUpload: List<RecordUpload>) {
        NetHandler.getInst().uploadReadRecord(recordUpload)
                .retryWhen(RetryWithDelay(3, 1000))
                .observeOn(Schedulers.io()).subscribe(object : Observer<BaseResponse<UploadResult>> {
                    private var mDisposable: Disposable? = null

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: BaseResponse<UploadResult>) {
                        Log.d(TAG, "uploadReadRecord -> " + t.resultCode)
                        if (t.resultCode == 2000) {
                            val list = arrayListOf<Book>()
                            recordUpload.forEach {
                                val book = DBHandler.getInst().getBook(it.bookId)
                                book?.let {
                                    it.recordUpload = false
                                    list.add(it)
                                }
                            }
                            DBHandler.getInst().saveBooks(list)
                            Log.d(TAG, "uploadReadRecord-> " + list)

                            // Only the fetchReadingRecord path sets mNeedUpload, so a direct call
                            // to uploadReadRecord() does not start a download.
                            if (mNeedUpload) {
                                getReadingRecord()
                            }
                        }
                        // Cleared after every response, successful or not, and also in onError, so
                        // a later direct upload will not chain a download.
                        mNeedUpload = false
                    }

                    override fun onError(e: Throwable) {
                        Log.d(TAG, "uploadReadRecord onError")
                        mNeedUpload = false
                    }

                    override fun onComplete() {
                        mDisposable?.let { mCompositeDisposable.delete(it) }
                    }
                })
    }

    /**
     * Calls the same read-record endpoint as getReadingRecord but only stores encryptUserId from a
     * 2000 response; the record list is not touched and the shelf is not refreshed.
     */
    fun getEncryptUserId() {
        NetHandler.getInst().fetchReadRecord()
                .retryWhen(RetryWithDelay(3, 1000))
                .subscribeOn(Schedulers.io())
                .map {
                    if (it.resultCode == 2000) {
                        UserManager.setEncryptUserId(it.result.encryptUserId)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    private var mDisposable: Disposable? = null

                    override fun onComplete() {
                        mDisposable?.let { mCompositeDisposable.delete(it) }
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: Any) {

                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

}
