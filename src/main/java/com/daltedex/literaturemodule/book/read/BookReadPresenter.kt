/*
 * Drives the book reading screen: it loads a book and its chapter list, keeps chapter text cached,
 * and saves reading progress and shelf state. A book load tries the local database first and the
 * network second, saves network results, and reports success or failure to the view. A chapter
 * lookup tries the in-memory list, then the database, then the network, and takes the first source
 * that gives text; network chapters are saved to the database. Each chapter change prefetches the
 * chapters on either side. Work runs on the IO scheduler, and view callbacks and bus posts run on
 * the UI scheduler. Most methods depend on mBook and mChapters, which only a successful getBook
 * sets.
 */
package com.daltedex.literaturemodule.book.read

import android.text.TextUtils

import com.daltedex.literaturemodule.book.read.util.ReadPageManager
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.global.rxbus.RxBus
import com.daltedex.literaturemodule.user.mine.ReadingRecordManager
import com.daltedex.literaturemodule.utils.CheckUtil
import com.daltedex.literaturemodule.utils.NetworkUtil

import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * mEntrance supplies the book id, an optional starting chapter id and the auto-add-to-shelf flag
 * used during loading.
 */
class BookReadPresenter(private val mEntrance: BookReadEntrance,
                        view: BookReadContract.View,
                        schedulerProvider: BaseSchedulerProvider) : BookReadContract.Presenter {

    private val mView: BookReadContract.View = CheckUtil.checkNotNull(view, "readView cannot be null !")

    private val mSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider, "schedulerProvider cannot be null !")

    /**
     * Holds the subscriptions made by getBook, cacheChapterFromNet, cacheChapterOne and
     * getChapter, so unsubscribe can cancel them; the record, save and shelf subscriptions are not
     * added here.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Receives each chapter whose text reaches the in-memory list through addChapter2Mem; init
     * hands it to the view before any load starts.
     */
    private val mReadAdapter = ReadAdapter()

    /**
     * Stays null until getBook's onSuccess runs; recordCurReadPos, saveBook and addShelf return
     * early while it is null.
     */
    private var mBook: Book? = null

    /**
     * The loaded chapter list, which also serves as the memory cache: getChapterFromMem searches
     * it, addChapter2Mem writes text into its entries, and getAllChapterSize reports its size.
     */
    private var mChapters: List<Chapter>? = null
    /**
     * Int copy of the last chapter id passed to onChapterChange while chapters are loaded; ids are
     * Long elsewhere, so toInt keeps only the low 32 bits.
     */
    var mCurrentChapterId: Int = 0

    init {
        mView.setPresenter(this)
        mView.setPageAdapter(mReadAdapter)

    }

    /**
     * concat subscribes to the network source only after the database source completes empty, and
     * firstElement keeps the first emission. For example, a stored book with 12 chapters is
     * emitted from the database and the server is never called.
     */
    override fun getBook(bookId: Long) {
        mView.onShowLoadingView()
        Observable.concat(getBookAndChaptersFromDB(bookId), fetchBookFromNet(bookId))
                .firstElement()
                .observeOn(mSchedulerProvider.io())
                .filter{
                    // A network book is merged with the stored row before saving, so a fresh
                    // download keeps the shelf flag, update time and reading position already on
                    // this device.
                    val hasChapters = it.chapters != null && !it.chapters!!.isEmpty()

                    if(hasChapters) {
                        mChapters = it.chapters
                        if(TextUtils.equals("NET", it.source)) {
                            val bookDB = DBHandler.getInst().getBook(bookId)
                            if (bookDB != null) {
                                it.shelfed = bookDB.shelfed
                                it.bookLatestUpdateTime = bookDB.bookLatestUpdateTime
                                it.readChapterId = bookDB.readChapterId
                                it.readPageByteLength = bookDB.readPageByteLength
                            }
                            // Auto-add marks the book as shelved and read now, and this overrides
                            // the shelf flag just copied from the stored row.
                            if(mEntrance.isAutoAddShelf) {
                                it.shelfed = true
                                it.hasRead = true
                                it.lastTime = System.currentTimeMillis()
                            }
                            // Saved on the IO scheduler, so a later launch can be served from the
                            // database path.
                            DBHandler.getInst().saveBook(it)
                            DBHandler.getInst().saveChapters(it.chapters!!)
                        }
                    }
                    // always pass the book on; onSuccess reports success or failure
                    true
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : MaybeObserver<Book> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onSuccess(it: Book) {
                        mBook = it
                        // Primes the page layer with the stored byte offset and chapter, so the
                        // view opens where reading stopped.
                        ReadPageManager.openPageByteLength = mBook!!.readPageByteLength
                        ReadPageManager.chapterId = mBook!!.readChapterId
                        val hasChapter = it.chapters != null && !it.chapters!!.isEmpty()
                        //缓存第一章
                        if (hasChapter) {
                            // If the first chapter has no text, or there are no chapters, it
                            // starts a background fetch of 10 chapters starting at chapter 1.
                            if (TextUtils.isEmpty(it.chapters!![0].content)) {
                                cacheChapterFromNet(bookId, 1L, 10)
                            }
                        } else {
                            cacheChapterFromNet(bookId, 1L, 10)
                        }

                        // A book emitted by the database while offline can carry no chapters; it
                        // reaches this point and is reported as a failure, with the stored book
                        // attached.
                        if (hasChapter) {
                            //获取章节列表成功
                            mView.onGetBookSuccess(mBook!!)
                        } else {
                            //获取章节列表失败
                            mView.onGetBookFail(it)
                        }
                    }

                    // The view always gets a Book on failure: the stored row if there is one,
                    // otherwise an empty Book carrying only the requested id.
                    override fun onError(e: Throwable) {
                        val bookDB = DBHandler.getInst().getBook(bookId)
                        if(bookDB != null) {
                            mView.onGetBookFail(bookDB)
                        } else {
                            val placeBook = Book()
                            placeBook.bookId = bookId
                            mView.onGetBookFail(placeBook)
                        }
                        Log.e(e,"getBook :")
                    }

                    // Neither the database nor the server gave chapters: reported as a failure.
                    override fun onComplete() {
                        onError(NoSuchElementException("no chapters for bookId=$bookId"))
                    }

                })
    }

    /**
     * Emits the stored book tagged "DB" whatever its chapters are, and completes empty when there
     * is no row.
     */
    override fun getBookFromDB(bookId: Long): Observable<Book> {
        return Observable.create<Book>({
            val book = DBHandler.getInst().getBook(bookId)
            if (book == null) {
                it.onComplete()
            } else {
                book.source = "DB"
                it.onNext(book)
            }
        })
    }

    /**
     * Emits a book when it has a non-empty chapter list, or offline as it is stored. A missing
     * book row, or one without chapters while online, completes empty.
     */
    override fun getBookAndChaptersFromDB(bookId: Long): Observable<Book> {
        return Observable.create<Book>({
            val book = DBHandler.getInst().getBook(bookId)
            if (book == null) {
                it.onComplete()
            } else {
                val chapters = DBHandler.getInst().getChapters(bookId)
                if(chapters != null && !chapters.isEmpty()) {
                    book.chapters = chapters
                    book.source = "DB"
                    // A non-zero entrance chapter id overrides the stored reading chapter, but
                    // only on this database path; a network load takes the position from the
                    // stored row instead.
                    if (mEntrance.chapterId != 0L ) {
                        book.readChapterId = mEntrance.chapterId
                    }
                    it.onNext(book)
                } else if(NetworkUtil.isNetworkAvailable()){
                    it.onComplete()
                } else {
                    it.onNext(book)
                }
            }
        })
    }

    /**
     * Only responses with result code 2000 and a non-empty chapter list pass; any other response
     * completes empty, which getBook's onComplete turns into a failure.
     */
    override fun fetchBookFromNet(bookId: Long): Observable<Book> {
        return NetHandler.Inst
                .fetchBook(bookId)
                .retryWhen(RetryWithDelay(3, 3000))
                .filter { it.resultCode == 2000 && it.result != null
                        && it.result.bookDetail != null
                        && it.result.bookDetail.chapters != null
                        && !it.result.bookDetail.chapters.isEmpty()}
                .map {
                    val book = BeanHelper.bookDetailBean2Book(it.result.bookDetail)
                    book.source = "NET"
                    book
                }
    }

    /**
     * Clamps the page-layer position to at least 0 and the chapter to at least 1; for example,
     * position -5 with chapter 0 is stored as byte 0 of chapter 1, if that chapter row exists. The
     * position fields change only when the chapter row exists, but the book is always saved.
     */
    override fun recordCurReadPos() {
        if(mBook == null) {
            return
        }
        Observable.just(mBook!!)
                .observeOn(mSchedulerProvider.io())
                .map {
                    it.lastReadTime = System.currentTimeMillis()
                    it.hasRead = true

                    var position = ReadPageManager.openPageByteLength
                    var chapterId = ReadPageManager.chapterId

                    if (position < 0) {
                        position = 0
                    }
                    if (chapterId < 1) {
                        chapterId = 1
                    }
                    val curChapter = DBHandler.getInst().getChapter(it.bookId, chapterId)
                    if (curChapter != null) {
                        it.readPageByteLength = position
                        it.readChapterId = chapterId
                        it.readChapterName = curChapter.title
                        it.recordUpload = true
                        android.util.Log.e("tester:","退出了 章节名字" + it.readChapterName + " 位置:" + it.readPageByteLength)
                    }
                    DBHandler.getInst().saveBook(it)
                    if (it.recordUpload) {
                        // A null chapter name is sent as an empty string; the upload runs on the
                        // IO thread inside map.
                        uploadReadRecord(mutableListOf(RecordUpload(it.bookId, it.readChapterId, it.readChapterName ?: "", it.readPageByteLength)))
                    }
                    it
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<Book> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Book) {
                        ShelfManager.getInst().notifyShelfChange()
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e,"recordCurReadPos : failure ---> bookId=${mBook!!.bookId}")
                    }

                    // The bus post runs after onNext has already notified the shelf, so listeners
                    // see the saved row.
                    override fun onComplete() {
                        RxBus.getIns().post("upload_reading_record", "upload_reading_record")
                    }

                })
    }

    /**
     * Stamps the last-use time and read flag on mBook and stores it, then notifies the shelf on
     * the UI thread.
     */
    override fun saveBook(book: Book) {
        if(mBook == null) {
            return
        }
        Observable.just(mBook!!)
                .observeOn(mSchedulerProvider.io())
                .map {
                    it.lastTime = System.currentTimeMillis()
                    it.hasRead = true
                    DBHandler.getInst().saveBook(it)
                    it
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<Book> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Book) {
                        ShelfManager.getInst().notifyShelfChange()
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e,"recordCurReadPos : failure ---> bookId=${mBook!!.bookId}")
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * The fields are changed on the calling thread before the IO save. shelfTime is set only when
     * it is still 0, so shelving the book again keeps the first shelving time.
     */
    override fun addShelf() {
        if(mBook == null) {
            return
        }
        mBook!!.shelfed = true
        mBook!!.lastTime = System.currentTimeMillis()
        if(mBook!!.shelfTime == 0L) {
            mBook!!.shelfTime = System.currentTimeMillis()
        }
        Observable.just(mBook!!)
                .observeOn(mSchedulerProvider.io())
                .map {
                    DBHandler.getInst().saveBook(it)
                    it
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<Book> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Book) {
                        mView.onAddShelfSuccess()
                        // Posts the book id as text under RXBUS_KEY_ADD_SHELF after the view has
                        // been told.
                        RxBus.getIns().post(RXBUS_KEY_ADD_SHELF, mBook!!.bookId.toString())
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e,"addShelf : failure ---> bookId=${mBook!!.bookId}")
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * Fetches count chapters starting at chapterId as one request. Each result has its text
     * written into the matching memory entry and the adapter, and all of them are saved to the
     * database on the UI thread.
     */
    override fun cacheChapterFromNet(bookId: Long, chapterId: Long, count: Int) {
        Observable.just(bookId)
                .observeOn(mSchedulerProvider.io())
                .retryWhen(RetryWithDelay(3, 3000))
                .flatMap { NetHandler.Inst.fetchChapter(it, chapterId, count) }
                .filter { it.result != null && it.result.content != null && !it.result.content.isEmpty() }
                .map {
                    BeanHelper.chapterBeans2Chapters(it.result.content)
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<List<Chapter>> {

                    override fun onError(e: Throwable) {
                        Log.e(e,"cacheChapterFromNet :")
                    }

                    override fun onNext(t: List<Chapter>) {
                        addChapters2Mem(t)
                        DBHandler.getInst().saveChapters(t)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }
                })
    }

    /**
     * Uses the same memory, database and network lookup as getChapter but only fills memory and
     * the adapter, without moving the reader; onChapterChange uses it to prefetch neighbours.
     */
    override fun cacheChapterOne(bookId: Long, chapterId: Long) {
        Observable.concat(getChapterFromMem(bookId, chapterId),
                getChapterFromDB(bookId, chapterId),
                fetchChapterFromNet(bookId, chapterId))
                .firstElement()
                .observeOn(mSchedulerProvider.io())
                .filter {
                    // Chapters without text are dropped. Only network hits are saved, because
                    // memory and database hits are already stored.
                    val hasChapter = !TextUtils.isEmpty(it.content)
                    if(hasChapter && TextUtils.equals(it.source, "NET")) {
                        DBHandler.getInst().saveChapter(bookId, it)
                    }
                    hasChapter
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : MaybeObserver<Chapter> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onSuccess(t: Chapter) {
                        addChapter2Mem(t)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e,"cacheChapterOne :")
                    }

                    override fun onComplete() {
                    }

                })
    }


    /**
     * The first source that emits wins. For example, chapter 5 already in memory with text never
     * reaches the database or the server. On success it records the chapter change, which
     * prefetches neighbours, then asks the view to open it.
     */
    override fun getChapter(book: Book, chapterId: Long) {
        Observable.concat(getChapterFromMem(book.bookId, chapterId),
                getChapterFromDB(book.bookId, chapterId),
                fetchChapterFromNet(book.bookId, chapterId))
                .firstElement()
                .observeOn(mSchedulerProvider.io())
                .filter {
                    val hasChapter = !TextUtils.isEmpty(it.content)
                    if(hasChapter && TextUtils.equals(it.source, "NET")) {
                        DBHandler.getInst().saveChapter(book.bookId, it)
                    }
                    hasChapter
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : MaybeObserver<Chapter> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onSuccess(t: Chapter) {
                        addChapter2Mem(t)
                        onChapterChange(t.chapterId)
                        mView.openChapter(t.chapterId)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e,"getChapter :")
                    }

                    override fun onComplete() {
                    }

                })
    }


    override fun getChapterFromDB(bookId: Long, chapterId: Long): Observable<Chapter> {
        return Observable.create<Chapter>({
            val chapter = DBHandler.getInst().getChapter(bookId, chapterId)
            // Missing rows and rows without text count as absent, so the caller falls through to the network.
            if (chapter != null && !TextUtils.isEmpty(chapter.content)) {
                chapter.source = "DB"
                it.onNext(chapter)
            } else {
                it.onComplete()
            }
        })
    }

    /**
     * Linear scan for an entry with the requested id that already has text; entries without text
     * count as absent, so the caller falls through to the database.
     */
    override fun getChapterFromMem(bookId: Long, chapterId: Long): Observable<Chapter> {
        return Observable.create<Chapter>({
            if(mChapters != null && !mChapters!!.isEmpty()) {
                var chapter: Chapter? = null
                for(c in mChapters!!) {
                    if(chapterId == c.chapterId && !TextUtils.isEmpty(c.content)) {
                        chapter = c
                        break
                    }
                }
                if(chapter == null || TextUtils.isEmpty(chapter.content)) {
                    it.onComplete()
                } else {
                    chapter.source = "MEM"
                    it.onNext(chapter)
                }
            } else {
                //章节列表为空
                it.onComplete()
            }
        })
    }

    /**
     * Requests a single chapter and converts only the first element of the response.
     */
    override fun fetchChapterFromNet(bookId: Long, chapterId: Long): Observable<Chapter> {
        return NetHandler.Inst
                .fetchChapter(bookId, chapterId, 1)
                .retryWhen(RetryWithDelay(3, 3000))
                .filter { it.result != null && it.result.content != null && !it.result.content.isEmpty()}
                .map {
                    val bean = it.result.content[0]
                    val chapter = BeanHelper.chapterBean2Chapter(bean)
                    chapter.source = "NET"
                    chapter
                }
    }

    /**
     * Same request as fetchChapterFromNet with a caller-chosen count; every returned chapter is
     * converted and tagged "NET" in response order.
     */
    override fun fetchChaptersFromNet(bookId: Long, chapterId: Long, count: Int): Observable<List<Chapter>> {
        return NetHandler.Inst
                .fetchChapter(bookId, chapterId, count)
                .retryWhen(RetryWithDelay(3, 3000))
                .filter { it.result != null && it.result.content != null && !it.result.content.isEmpty()}
                .map {
                    val chapterBeans = it.result.content
                    val chapters = ArrayList<Chapter>()
                    for(bean in chapterBeans) {
                        val chapter = BeanHelper.chapterBean2Chapter(bean)
                        chapter.source = "NET"
                        chapters.add(chapter)
                    }
                    chapters
                }
    }

    /**
     * Starts the load for the entrance's book id; everything else in the presenter waits on its
     * result.
     */
    override fun subscribe() {
        getBook(mEntrance.bookId)
    }

    /**
     * clear disposes the tracked subscriptions but leaves the container usable, so a later
     * subscribe can track new ones.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    /**
     * Requires getBook to have set mBook first. Chapter ids are treated as 1-based positions: with
     * 20 chapters, chapter 20 prefetches only chapter 19, and chapter 1 prefetches only chapter 2.
     */
    override fun onChapterChange(chapterId: Long) {
        mBook!!.lastTime = System.currentTimeMillis()
        mBook!!.readChapterId = chapterId
        mView.onChapterChange(chapterId)
        if(mChapters != null && !mChapters!!.isEmpty()) {
            mCurrentChapterId = chapterId.toInt()

            if(chapterId < mChapters!!.size) {
                //缓存后一章
                cacheChapterOne(mEntrance.bookId, chapterId + 1)
            }

            if (chapterId > 1) {
                //缓存前一章
                cacheChapterOne(mEntrance.bookId, chapterId - 1)
            }
        }
    }

    /**
     * Only refreshes the last-use time; the page number is not stored here.
     */
    override fun onPageChange(page: Int) {
        mBook!!.lastTime = System.currentTimeMillis()
    }

    /**
     * indexOf relies on Chapter's equality to find the list entry. A chapter that is not in the
     * loaded list is neither merged nor passed to the adapter, and nothing happens before the list
     * is loaded.
     */
    fun addChapter2Mem(chapter: Chapter) {
        if(mChapters != null && !mChapters!!.isEmpty()) {
            val index = mChapters!!.indexOf(chapter)
            if(index >= 0) {
                mChapters!![index].content = chapter.content
                mReadAdapter.addChapter(chapter)
            }
        }
    }

    fun addChapters2Mem(chapters: List<Chapter>) {
       for(c in chapters) {
           addChapter2Mem(c)
       }
    }

    /**
     * Returns 0 until getBook has set the chapter list.
     */
    override fun getAllChapterSize(): Int {
        return when (mChapters) {
            null -> 0
            else -> {
                mChapters!!.size
            }
        }
    }

    override fun getCurrentChapterId(): Int {
        return mCurrentChapterId
    }

    /**
     * Delegates to ReadingRecordManager; recordCurReadPos calls it with a single record.
     */
    override fun uploadReadRecord(recordUpload: MutableList<RecordUpload>) {
        ReadingRecordManager.uploadReadRecord(recordUpload)
    }

    override fun onPageCountChange(count: Int) {

    }

    companion object {
        /**
         * Bus key under which addShelf posts the shelved book's id as a string.
         */
        const val RXBUS_KEY_ADD_SHELF = "key_add_shelf"
    }
}
