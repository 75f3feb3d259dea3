/*
 * Stores per-user values in SPUtil: points, read time, a daily sign-in date, an encrypted user id,
 * an ad-free expiry time and a merge flag. Setting points or read time builds a User through
 * User.getUserInfo and passes it to each registered UserInfoListener on the caller's thread. The
 * ad-free expiry is cached in memory after its first read. resetBookHasRead clears recordUpload on
 * stored books on the io scheduler, then tells ShelfManager the shelf changed on the main thread.
 */
package com.daltedex.literaturemodule.user.account

import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.global.SPUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

object UserManager {

    private const val SP_KEY_USER_POINTS = "user_points"
    private const val SP_KEY_USER_READ_TIME = "user_read_time"
    private const val SP_KEY_USER_ENCRYPT_USER_ID = "user_encrypt_user_id"
    private const val SP_KEY_USER_NO_AD = "user_no_ad"
    private const val SP_KEY_MERGE_USER_INFO = "merge_user_info"

    private val mListeners = ArrayList<UserInfoListener>()

    /**
     * -1 means not yet loaded from storage; 0 means no expiry has been stored.
     */
    private var mNoAdOverTime: Long = -1L

    interface UserInfoListener {
        fun change(user: User)
    }

    fun getUserPoints(): Int {
        return SPUtil.inst!!.getInt(SP_KEY_USER_POINTS, 0)
    }

    fun setUserPoints(points: Int) {
        SPUtil.inst!!.putInt(SP_KEY_USER_POINTS, points)
        // The User is built after the new value is written, and listeners are called
        // synchronously.
        val user = User.getUserInfo()
        notifyUserInfoListener(user)
    }

    fun getUserReadTime(): Int {
        return SPUtil.inst!!.getInt(SP_KEY_USER_READ_TIME, 0)
    }

    fun setUserReadTime(readTime: Int) {
        SPUtil.inst!!.putInt(SP_KEY_USER_READ_TIME, readTime)
        val user = User.getUserInfo()
        notifyUserInfoListener(user)
    }

    fun hasSignIn(): Boolean {
        val spUtil = SPUtil.inst!!
        // An empty value means there has been no sign-in since the last resetSignIn.
        val date = spUtil.getString("sign_in_date", "")!!
        if (date.isEmpty()) {
            return false
        }
        // Dates are compared as day strings in the default time zone, so a sign-in stored at any
        // time today matches, and one from any earlier day does not.
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        return df.format(Date()) == date
    }

    fun resetSignIn(): Unit {
        val spUtil = SPUtil.inst
        // Unlike the other accessors, this uses ?. and so does nothing when SPUtil.inst is null.
        spUtil?.putString("sign_in_date", "")
    }

    fun setSignIn(): Unit {
        val spUtil = SPUtil.inst
        spUtil?.let {
            val df = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            val today = df.format(Date())
            it.putString("sign_in_date", today)
        }
    }

    fun getEncryptUserId(): String {
        return SPUtil.inst!!.getString(SP_KEY_USER_ENCRYPT_USER_ID, "")!!
    }

    fun setEncryptUserId(id: String) {
        SPUtil.inst!!.putString(SP_KEY_USER_ENCRYPT_USER_ID, id)
    }

    fun setNoAdOverTime(time: Int) {
        // The argument is in seconds; multiplying by 1000L makes the product a Long, so time=86400
        // adds 86,400,000 ms without Int overflow.
        mNoAdOverTime = System.currentTimeMillis() + time * 1000L
        SPUtil.inst!!.putLong(SP_KEY_USER_NO_AD, mNoAdOverTime)
    }

    fun hasNoAd(): Boolean {
        if (mNoAdOverTime == -1L) {
            // Storage is read only while the cache is -1; afterwards, only setNoAdOverTime changes
            // the cached value.
            mNoAdOverTime = SPUtil.inst!!.getLong(SP_KEY_USER_NO_AD, 0L)
        }
        if (mNoAdOverTime == 0L) {
            return false
        }
        // With an expiry 5,000 ms ahead, 5000 > 0 gives true; once the current time passes the
        // expiry, the difference turns negative and the result is false.
        return mNoAdOverTime - System.currentTimeMillis() > 0L
    }

    fun setMergeUserInfo(flag:Boolean){
        SPUtil.inst!!.putBoolean(SP_KEY_MERGE_USER_INFO,flag)
    }

    fun getMergeUserInfo():Boolean{
        return SPUtil.inst!!.getBoolean(SP_KEY_MERGE_USER_INFO,false)
    }


    fun addUserInfoListener(l: UserInfoListener) {
        // Duplicates are ignored, so a listener is called once per change.
        if (!mListeners.contains(l)) {
            mListeners.add(l)
        }
    }

    fun removeUserInfoListener(l: UserInfoListener) {
        if (mListeners.contains(l)) {
            mListeners.remove(l)
        }
    }

    private fun notifyUserInfoListener(user: User) {
        mListeners.forEach {
            it.change(user)
        }
    }

    fun resetBookHasRead() {
        resetBookHasRead(0)
    }

    // a bookId of 0 resets every book in the database
    fun resetBookHasRead(bookId: Long) {
        // The database work in both map steps runs on the io scheduler set by subscribeOn below.
        Observable.just(bookId)
                .map(object : Function<Long, List<Book>> {
                    override fun apply(t: Long): List<Book> {
                        val books = mutableListOf<Book>()
                        if (bookId == 0L) {
                            books.addAll(DBHandler.inst.getAllBooks())
                        } else {
                            val book = DBHandler.inst.getBook(bookId)
                            // An unknown id yields an empty list, which the filter below drops.
                            if (book != null) {
                                books.add(book)
                            }
                        }
                        return books
                    }

                })
                .filter(object : Predicate<List<Book>> {
                    override fun test(t: List<Book>): Boolean {
                        return t.isNotEmpty()
                    }
                })
                .map(object : Function<List<Book>, Unit> {
                    override fun apply(t: List<Book>) {
                        t.forEach {
                            // Each book's flag is cleared, then the whole list is written back in
                            // one saveBooks call.
                            it.recordUpload = false
                        }
                        DBHandler.inst.saveBooks(t)
                    }
                })
                // io scheduler, results observed on the main thread
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Any) {
                        // This runs on the main thread because of observeOn, once per successful
                        // save.
                        ShelfManager.inst.notifyShelfChange()
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })
    }
}
