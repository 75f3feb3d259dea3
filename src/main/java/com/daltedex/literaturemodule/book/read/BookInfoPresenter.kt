/*
 * Loads one book for the view and tries the local database before the network. getBook
 * concatenates the two sources and takes the first book either one emits. A book from the network
 * that has chapters is saved to the database on the io scheduler. The view then gets the book on
 * the ui scheduler. Each subscription goes into a CompositeDisposable, which unsubscribe clears.
 */
package com.daltedex.literaturemodule.book.read

import android.text.TextUtils

import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.data.net.module.book.BookResponse
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.utils.CheckUtil

import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class BookInfoPresenter(view: BookInfoContract.View ,schedulerProvider: BaseSchedulerProvider) : BookInfoContract.Presenter{

    private val mView: BookInfoContract.View = CheckUtil.checkNotNull(view, "view cannot be null !")

    private val mSchedulerProvider: BaseSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider, "schedulerProvider cannot be null !")
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    override fun getBook(bookId: Long) {
        // concat subscribes to the network source only after the database source completes without
        // a book, and firstElement disposes the chain after the first book.
        Observable.concat(getBookAndChaptersFromDB(bookId), fetchBookFromNet(bookId))
                .firstElement()
                .observeOn(mSchedulerProvider.io())
                .filter(Predicate<Book> { book ->
                    // books that came from the network are stored in the database, nothing is filtered out
                    if (book.chapters != null && book.chapters!!.isNotEmpty() && TextUtils.equals("NET", book.source)) {
                        DBHandler.getInst().saveBook(book)
                        DBHandler.getInst().saveChapters(book.chapters!!)
                    }
                    // The predicate always returns true, so it only saves data and filters nothing
                    // out.
                    true
                }).observeOn(mSchedulerProvider.ui()).subscribe(object : MaybeObserver<Book> {
                    override fun onSuccess(t: Book) {
                        // A readChapterId of 0 means no chapter has been recorded, so reading
                        // starts at chapter 1.
                        if (t.readChapterId == 0L) {
                            t.readChapterId = 1
                        }
                        mView.onGetBookSuccess(t)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onComplete() {
                    }

                    // Errors and empty completions are swallowed, so the view is never called when
                    // neither source yields a book.
                    override fun onError(e: Throwable) {
                    }

                })
    }

    /**
     * Emits the stored book with its chapters and the "DB" source tag, or completes empty when the
     * book isn't stored.
     */
    fun getBookAndChaptersFromDB(bookId: Long) :Observable<Book> {
        return Observable.create(ObservableOnSubscribe<Book> { emitter ->
            val book = DBHandler.getInst().getBook(bookId)
            if (book == null) {
                emitter.onComplete()
            } else {
                book.chapters = DBHandler.getInst().getChapters(bookId)
                book.source = "DB"
                emitter.onNext(book)
            }
        })
    }

    /**
     * Retries through RetryWithDelay(3, 3000). A response is kept only if resultCode is 2000 and
     * it carries a non-empty chapter list; otherwise the stream completes empty.
     */
    fun fetchBookFromNet(bookId: Long) : Observable<Book> {
        return NetHandler.getInst().fetchBook(bookId)
                .retryWhen(RetryWithDelay(3, 3000))
                .filter(Predicate<BookResponse> {
                    it.resultCode == 2000 && it.result != null && it.result.bookDetail != null
                            && it.result.bookDetail.chapters != null && it.result.bookDetail.chapters.isNotEmpty()
                }).map(Function<BookResponse, Book> {
                    val bookDetailBean = it.result.bookDetail
                    val book = BeanHelper.bookDetailBean2Book(bookDetailBean)
                    // The "NET" tag is what the save step in getBook checks for.
                    book.source = "NET"
                    book
                })

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }


}
