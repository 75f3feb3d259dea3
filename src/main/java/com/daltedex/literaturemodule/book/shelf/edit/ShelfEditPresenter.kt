/*
 * Loads the books flagged as shelved and takes books off the shelf for an edit screen. Database
 * work runs on the IO scheduler, and results go back to the view on the main thread. Every
 * request's disposable joins one shared composite, so unsubscribe cancels any pending load or save
 * and the view is not called after teardown.
 */
package com.daltedex.literaturemodule.book.shelf.edit

import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.CheckUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ShelfEditPresenter(view: ShelfEditContract.View) : ShelfEditContract.Presenter {

    internal val mView = CheckUtil.checkNotNull(view, "view cannot be null !")
    internal val mCompositeDisposable = CompositeDisposable()

    companion object {
        private val TAG = "ShelfEditPresenter"
    }

    init {
        // Registers this presenter with the view as soon as it is built, so the view can call back
        // without further wiring.
        mView.setPresenter(this)
    }

    override fun subscribe() {

    }

    override fun getShelfBooks() {
        // The empty string only starts the chain: map ignores it and runs the shelf query on the
        // IO thread, and the list reaches the view once. Errors are only logged, so the view gets
        // no callback on failure.
        Observable.just("")
                .map({ DBHandler.getInst().getShelfBooks() })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<Book>> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(books: List<Book>) {
                        mView.onGetShelfBooks(books)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e, String.format("%s : %s", TAG, "getShelfBooks :"))
                    }

                    override fun onComplete() {

                    }

                })
    }

    override fun removeBooks(books: List<Book>) {
        // An empty list returns before any database work, so removeBooksSuccess is not called for
        // it.
        if (books.isEmpty()) {
            return
        }
        Observable.just(books)
                .map {
                    // Clears the shelf flag on the caller's own Book objects before saving, so
                    // those instances read as unshelved even if the save then fails.
                    for (book in it) {
                        book.shelfed = false
                    }
                    DBHandler.getInst().saveBooks(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: Any) {
                        mView.removeBooksSuccess()
                    }


                    override fun onError(e: Throwable) {
                        Log.e(e, String.format("%s : %s", TAG, "removeBooks :"))
                    }

                    override fun onComplete() {

                    }

                })
    }


    override fun unsubscribe() {
        // Uses clear rather than dispose, so the same composite keeps accepting requests if
        // getShelfBooks or removeBooks is called again.
        mCompositeDisposable.clear()
    }

}
