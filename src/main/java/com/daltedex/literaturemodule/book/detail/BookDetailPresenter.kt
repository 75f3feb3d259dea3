/*
 * Loads a book's detail, adds it to the shelf and fetches recommended books. Each of the three
 * actions is an RxJava pipeline that does its network and database work on the io scheduler and
 * reports to the view on the ui scheduler. fetchBookDetail merges the network copy into the local
 * database. addShelf then updates the stored record, so it reports false for a book that was never
 * saved. All subscriptions share one CompositeDisposable, so unsubscribe cancels any pending work
 * from every action at once.
 */
package com.daltedex.literaturemodule.book.detail

import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.data.net.module.book.BookResponse
import com.daltedex.literaturemodule.data.net.module.book.BookResult
import com.daltedex.literaturemodule.book.store.change.ChangeBookResponse
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.CheckUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class BookDetailPresenter(
        view: BookDetailContract.View,
        schedulerProvider: BaseSchedulerProvider,
        private val mEntrance: BookDetailEntrance) : BookDetailContract.Presenter {
    private val mView: BookDetailContract.View
    private val mSchedulerProvider: BaseSchedulerProvider
    /**
     * Collects the Disposable of every pipeline in onSubscribe; clear() disposes them but keeps
     * the container usable for later calls.
     */
    private val mCompositeDisposable: CompositeDisposable

    init {
        mView = CheckUtil.checkNotNull(view, "bookView cannot be null !")
        mSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider, "schedulerProvider cannot be null !")
        mCompositeDisposable = CompositeDisposable()
        // Runs after all fields are assigned, so the view receives a fully built presenter.
        mView.setPresenter(this)
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }

    override fun fetchBookDetail() {
        val bookId = mEntrance.bookId
        // The view is told loading has started before the request is even built.
        mView.fetchingBookDetail()
        NetHandler.getInst().fetchBook(bookId)
                .subscribeOn(mSchedulerProvider.io())
                .filter(Predicate<BookResponse> { t -> t.result != null && t.result.bookDetail != null && t.result.bookDetail.chapters != null && !t.result.bookDetail.chapters.isEmpty() })
                .map(Function<BookResponse, BookResult> { response ->
                    val book = DBHandler.getInst().getBook(bookId)
                    // The network detail is converted on every response, whether or not the book
                    // is already stored.
                    val book1 = BeanHelper.bookDetailBean2Book(response.result.bookDetail)
                    // A book not yet in the database is saved whole along with its chapters.
                    if (book == null) {
                        if (book1 != null) {
                            DBHandler.getInst().saveBook(book1)
                            if (book1.chapters != null && !book1.chapters!!.isEmpty()) {
                                DBHandler.getInst().saveChapters(book1.chapters!!)
                            }
                        }
                    } else {
                        // For a stored book only the update time is copied from the fresh copy, so
                        // local fields already on the record, such as shelfed and shelfTime set by
                        // addShelf, are kept.
                        book.bookLatestUpdateTime = book1.bookLatestUpdateTime
                        DBHandler.getInst().saveBook(book)
                        if (book1.chapters != null && !book1.chapters!!.isEmpty()) {
                            DBHandler.getInst().saveChapters(book1.chapters!!)
                        }
                    }
                    // The view gets the network result, not the database record.
                    response.result
                })
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<BookResult> {
                    // The filter can drop the only response, and then the stream completes without
                    // onNext. For example, an empty chapter list leaves this false, so onComplete
                    // reports a failure.
                    private var mDelivered = false

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(result: BookResult) {
                        mDelivered = true
                        mView.onFetchBookDetailSuccess(result)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, e.toString())
                        mView.onFetchBookDetailFailure()
                    }

                    override fun onComplete() {
                        if (!mDelivered) {
                            mView.onFetchBookDetailFailure()
                        }
                    }
                })
    }

    override fun addShelf() {
        // Wrapping the id in just() moves the database lookup and save onto the io scheduler.
        Observable.just(mEntrance.bookId)
                .subscribeOn(mSchedulerProvider.io())
                .map(Function<Long, Boolean> { t ->
                    val book = DBHandler.getInst().getBook(t)
                    if (book != null) {
                        book.shelfed = true
                        // A value of 0 means the book was never shelved, so the first shelving
                        // time is kept, while lastTime is refreshed on every call.
                        if (book.shelfTime == 0L) {
                            book.shelfTime = System.currentTimeMillis()
                        }
                        book.lastTime = System.currentTimeMillis()
                        DBHandler.getInst().saveBook(book)
                        true
                    } else {
                        // False when the book is absent, for example because fetchBookDetail has
                        // not stored it yet.
                        false
                    }
                })
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: Boolean) {
                        // The view gets the result first; the shelf notifications follow for both
                        // true and false.
                        mView.onAddShelfResult(t)
                        Log.d(TAG, "addShelf : t=$t")
                        ShelfManager.getInst().notifyShelfChange()
                        ShelfManager.getInst().recordAddBookSelf()
                    }

                    override fun onError(e: Throwable) {
                        // A database error is shown to the view as false, and no shelf
                        // notification is sent.
                        Log.e(e, "addShelf : failure ---> bookId=" + mEntrance.bookId)
                        mView.onAddShelfResult(false)
                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun fetchRecommendChangeBooks() {
        NetHandler.getInst().fetchChange()
                .subscribeOn(mSchedulerProvider.io())
                .filter(Predicate<ChangeBookResponse> { t -> t.result != null && t.result.changeBooks != null && !t.result.changeBooks.isEmpty() && t.result.changeBooks[0].blockBooks != null && !t.result.changeBooks[0].blockBooks.isEmpty() })
                .map(Function<ChangeBookResponse, java.util.ArrayList<DataWrapper>> { response ->
                    val books = response.result.changeBooks[0].blockBooks
                    // Only the first change block's books are used, each tagged with the
                    // BookDetailRecommend kind.
                    val bookItems = ArrayList<DataWrapper>()
                    for (book in books) {
                        bookItems.add(DataWrapper(book, DataWrapperKind.BookDetailRecommend))
                    }
                    bookItems
                })
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<List<DataWrapper>> {
                    override fun onNext(books: List<DataWrapper>) {
                        mView.onFetchRecommendChangeBooksSuccess(books)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // Errors are only logged and the view is not told. The same silence follows
                    // when the filter drops an empty response, since onComplete does nothing.
                    override fun onError(e: Throwable) {
                        Log.e(TAG, e.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }

    companion object {
        /**
         * Log tag shared by the error and debug messages of all three pipelines.
         */
        private const val TAG = "BookDetailPresenter"
    }
}
