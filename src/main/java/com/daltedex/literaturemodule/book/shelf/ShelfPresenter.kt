/*
 * Drives the bookshelf screen. It loads the shelf from the local database, or from the network
 * until a network fetch has stored a non-empty shelf. It also refreshes book details for books
 * that are not finished, asks the server which cached books to delete, and fetches trumpet items.
 * Every pipeline runs its database and network work on the io scheduler and reports to
 * ShelfContract.View on the Android main thread. Each subscription is added to one
 * CompositeDisposable, so a single unsubscribe call stops all pending work.
 */
package com.daltedex.literaturemodule.book.shelf

import com.daltedex.literaturemodule.book.shelf.callback.IRemoveCacheCallback
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.net.module.book.BookResponse
import com.daltedex.literaturemodule.data.net.module.book.BookResult
import com.daltedex.literaturemodule.data.net.module.book.ShelfBooksResponse
import com.daltedex.literaturemodule.data.net.module.shelfcache.ShelfCacheResponse
import com.daltedex.literaturemodule.data.net.module.trumpet.TrumpetBean
import com.daltedex.literaturemodule.data.net.module.trumpet.TrumpetResponse
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.global.record.RealTimeRecord
import com.daltedex.literaturemodule.quit.QuitReminderManger
import com.daltedex.literaturemodule.user.mine.ReadingRecordManager
import com.daltedex.literaturemodule.utils.CheckUtil

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Observer

import org.json.JSONArray

/**
 * Talks only to the view passed in here. Results reach it through the onGetShelfBooks*,
 * onFetchTrumpet* and IRemoveCacheCallback methods.
 */
class ShelfPresenter(view: ShelfContract.View) : ShelfContract.Presenter {
    /**
     * Set after the first successful database load, so the reading record is fetched at most once
     * for each presenter instance.
     */
    private var mInitReadingRecord = false
    private val mView: ShelfContract.View
    /**
     * Holds every subscription made by this presenter. Clearing it cancels in-flight loads, and it
     * can still take new subscriptions afterwards.
     */
    private val mCompositeDisposable: CompositeDisposable
    /**
     * Written by the filter in loadSerializedBookInfo and read later in its map step, to pick
     * which stored book receives the fetched details.
     */
    private var currentBookId: Long = 0

    init {
        // The view is checked once here so the callbacks below can use mView without null checks.
        mView = CheckUtil.checkNotNull(view, "view cannot be null !")
        mCompositeDisposable = CompositeDisposable()
    }

    override fun loadShelfBooks() {
        loadBooksFromNetOrDB()
    }

    /**
     * The preference flag is written only by doFetchShelfBooksFromNet, and only after it saved at
     * least one book. A failed or empty network fetch therefore means the next call tries the
     * network again.
     */
    private fun loadBooksFromNetOrDB() {
        if (SPUtil.inst!!.getBoolean("is_fetched_shelf_books", false)) {
            loadBooksFromDB()
        } else {
            fetchShelfBooksFromNet()
        }
    }

    /**
     * getShelfBooks runs on the io thread. The book ids are logged there before the list is handed
     * to the main thread.
     */
    private fun loadBooksFromDB() {
        Observable.just("")
            .map(Function<String, List<Book>> { DBHandler.Inst.getShelfBooks() })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnNext(Consumer<List<Book>> { books ->
                // record the ids of the shelf books
                val shelfIds = books.map {
                    it.bookId
                }
                // Logs the list's toString form, for example "[12, 34]".
                RealTimeRecord.record("path_user_trace_new", "key_bookshelf_id", shelfIds.toString())
            })
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<Book>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(books: List<Book>) {
                    mView.onGetShelfBooksOK(books)
                    // The quit-book request runs after every successful shelf load, not only the
                    // first.
                    QuitReminderManger.newInstance().requestQuitBook()
                    if (!mInitReadingRecord) {
                        ReadingRecordManager.fetchReadingRecord()
                        mInitReadingRecord = true
                    }
                }

                override fun onError(e: Throwable) {
                    // The failure is also logged as "not added", the same record the network path
                    // writes when the shelf cannot be filled.
                    mView.onGetShelfBooksFail()
                    RealTimeRecord.record("path_user_trace_new", "key_bookshelf_not_add", "value_bookshelf_not_add")
                }

                override fun onComplete() {

                }
            })
    }

    override fun subscribe() {

    }

    /**
     * clear() rather than dispose(), so the presenter can load again after being unsubscribed.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    /**
     * Updates local data only, and no result reaches the view. Errors end the stream silently, so
     * the remaining books are not refreshed.
     */
    override fun loadSerializedBookInfo(books: List<Book>) {

        Observable.fromIterable(books)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .filter(object : Predicate<Book> {
                override fun test(book: Book): Boolean {
                    currentBookId = book.bookId
                    // Only books whose bookIsFinished is 0 go on to the network fetch.
                    // currentBookId is set for every book tested, including finished ones.
                    return book.bookIsFinished == 0
                }
            })
            .flatMap(Function<Book, Observable<BookResponse>> { book -> NetHandler.Inst.fetchBook(book.bookId) })
            .filter(object : Predicate<BookResponse> {
                @Throws(Exception::class)
                override fun test(bookResponse: BookResponse): Boolean {
                    // Responses without a result, detail or chapters are dropped, so no database
                    // write happens for them.
                    return bookResponse.result != null
                            && bookResponse.result.bookDetail != null
                            && bookResponse.result.bookDetail.chapters != null
                            && !bookResponse.result.bookDetail.chapters.isEmpty()
                }
            })
            .map(object : Function<BookResponse, BookResult> {
                override fun apply(bookResponse: BookResponse): BookResult {
                    // If the book is not stored yet, the converted bean is saved whole. If it is
                    // stored, only bookLatestUpdateTime is copied onto the stored row, which keeps
                    // its other local fields. Chapters are saved in both cases whenever the
                    // converted book has any.
                    val book = DBHandler.getInst().getBook(currentBookId)
                    val bookDetail = bookResponse.result.bookDetail
                    val book1 = BeanHelper.bookDetailBean2Book(bookDetail)
                    if (book == null) {
                        if (book1 != null) {
                            DBHandler.getInst().saveBook(book1)
                            if (book1.chapters != null && !book1.chapters!!.isEmpty()) {
                                DBHandler.getInst().saveChapters(book1.chapters!!)
                            }
                        }
                    } else {
                        if (book1 != null) {
                            book.bookLatestUpdateTime = book1.bookLatestUpdateTime
                            DBHandler.getInst().saveBook(book)
                            if (book1.chapters != null && !book1.chapters!!.isEmpty()) {
                                DBHandler.getInst().saveChapters(book1.chapters!!)
                            }
                        }
                    }
                    return bookResponse.result
                }
            })
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BookResult> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(bookResult: BookResult) {

                }

                override fun onError(t: Throwable) {

                }
            })
    }

    /**
     * Shows the loading state before the request starts. Later, the view gets either a DB-backed
     * success or onGetShelfBooksFail.
     */
    fun fetchShelfBooksFromNet() {
        mView.onGetShelfBooksLoading()
        doFetchShelfBooksFromNet()
    }

    private fun doFetchShelfBooksFromNet() {
        val source = Observable.just("")
            .flatMap(Function<String, Observable<ShelfBooksResponse>> {
                Stat.record("path_match_rate", "key_match_rate_bookrack_default_book_v2", "start")
                // Runs inside flatMap, so the start stat is recorded only when the stream is
                // subscribed, on the io thread.
                NetHandler.getInst().fetchShelfBooks(1036)
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .filter(Predicate<ShelfBooksResponse> { t ->
                val validate = t.result != null && t.result.books != null
                // A filtered-out item produces no onError, so the failure is reported to the view
                // here by posting straight to the main thread.
                if (!validate) {
                    RealTimeRecord.record("path_user_trace_new", "key_bookshelf_not_add", "value_bookshelf_not_add")
                    RealTimeRecord.record("path_user_trace_new", "key_bookshelf_load_net", "failed reason: " + t.errMsg + " and result: " + t.result)
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect { mView.onGetShelfBooksFail() }
                }
                validate
            }).map(object : Function<ShelfBooksResponse, ArrayList<Book>> {
                override fun apply(shelfBooksResponse: ShelfBooksResponse): ArrayList<Book> {
                    val books: List<BookDetailBean> = shelfBooksResponse.result.books
                    val list = ArrayList<Book>()
                    val currentTimeMillis = System.currentTimeMillis()
                    // The n-th server book gets now+10-(n-1). For example, three books get now+10,
                    // now+9 and now+8, keeping the server order strictly decreasing in lastTime.
                    // Past ten books the offset goes negative but keeps decreasing.
                    var index = 10
                    for (bookBean in books) {
                        val book = BeanHelper.replaceBook(bookBean, true)
                        book.lastTime = currentTimeMillis + index
                        index--
                        book.shelfed = true
                        list.add(book)
                    }
                    // Existing shelf books are merged in only when the server returned at least
                    // one book. With an empty server list nothing is saved and the flag stays
                    // false.
                    if (list.size > 0) {
                        for (book2 in DBHandler.getInst().getShelfBooks()) {
                            // Each existing book reads the clock again and adds 20, so it gets a
                            // lastTime above every new server book saved in this pass.
                            book2.lastTime = System.currentTimeMillis() + (10*2)
                            list.add(book2)
                        }
                        DBHandler.getInst().saveBooks(list)
                        SPUtil.inst!!.putBoolean("is_fetched_shelf_books", true)
                    }
                    return list
                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        source.subscribe(object : Observer<List<Book>> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            // The returned list is ignored. The shelf is re-read from the database so the view
            // sees the merged, persisted state. This also happens when the server list was empty.
            override fun onNext(books: List<Book>) {
                RealTimeRecord.record("path_user_trace_new", "key_bookshelf_load_net", "value_bookshelf_load_net_success")
                loadBooksFromDB()
                Stat.record("path_match_rate", "key_match_rate_bookrack_default_book_v2", "end")
            }

            // Network or mapping exceptions land here. Invalid responses were already handled in
            // the filter and never reach this method.
            override fun onError(t: Throwable) {
                RealTimeRecord.record("path_user_trace_new", "key_bookshelf_not_add", "value_bookshelf_not_add")
                RealTimeRecord.record("path_user_trace_new", "key_bookshelf_load_net", "failed reason: " + t.message)
                Stat.record("path_match_rate", "key_match_rate_bookrack_default_book_v2", "error")
                mView.onGetShelfBooksFail()
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * The ids are sent as a JSON array string. For example, books 12 and 34 become "[12,34]". The
     * callback fires only when the server names at least one id to remove, and errors are ignored.
     */
    override fun fetchRemoveCache(books: List<Book>, callback: IRemoveCacheCallback) {
        Observable.just<List<Book>>(books)
            .map(object : Function<List<Book>, List<Long>> {
                override fun apply(books: List<Book>): List<Long> {
                    return books.map {
                        it.bookId
                    }
                }
            })
            .map(object : Function<List<Long>, String> {
                override fun apply(ids: List<Long>): String {
                    return JSONArray(ids).toString()
                }
            })
            .flatMap(Function<String, Observable<ShelfCacheResponse>> { bookIds ->
                NetHandler.getInst().fetchShelfBooksRemoveCache(bookIds)
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ShelfCacheResponse> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(shelfCacheResponse: ShelfCacheResponse) {
                    val shelfCacheResult = shelfCacheResponse.result
                    val removeBookIds = if (shelfCacheResult != null) shelfCacheResult.removeBookIdList else null
                    if (removeBookIds != null && removeBookIds.size > 0) {
                        removeCacheAndLoadBooksFromDB(removeBookIds, callback)
                    }
                }

                override fun onError(t: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Deletes the books first, then their chapters, then re-reads the shelf. The surviving list is
     * passed to the callback on the main thread. All three steps run in order on one io thread.
     */
    private fun removeCacheAndLoadBooksFromDB(removeBookIds: List<Long>, callback: IRemoveCacheCallback) {
        Observable.just<List<Long>>(removeBookIds)
            .map(Function<List<Long>, Unit> { DBHandler.Inst.removeBooksByIds(removeBookIds.toMutableList()) })
            .map(Function<Unit, Unit> { DBHandler.Inst.removeChaptersByBookId(removeBookIds.toMutableList()) })
            .map(Function<Unit, List<Book>> { DBHandler.Inst.getShelfBooks() })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<Book>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(books: List<Book>) {
                    callback.removeOK(books)
                }

                override fun onError(t: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }

    /**
     * A response with no result or no trumpetInfo is filtered out. In that case neither
     * onFetchTrumpetSuccess nor onFetchTrumpetFailure is called.
     */
    override fun fetchTrumpet() {
        NetHandler.getInst().fetchTrumpet()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .filter(Predicate<TrumpetResponse> { trumpetResponse -> trumpetResponse.result != null && trumpetResponse.result.trumpetInfo != null })
            .map(Function<TrumpetResponse, List<TrumpetBean>> { it.result.trumpetInfo })
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<TrumpetBean>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(result: List<TrumpetBean>) {
                    mView.onFetchTrumpetSuccess(result)
                }

                // Only stream errors, such as network exceptions, reach the failure callback.
                override fun onError(t: Throwable) {
                    mView.onFetchTrumpetFailure()
                }

                override fun onComplete() {

                }
            })
    }
}
