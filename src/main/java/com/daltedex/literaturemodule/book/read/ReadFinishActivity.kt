/*
 * Shows the screen reached after reading a book: a tip saying whether the book is finished or has
 * been updated, and a grid of similar books loaded over the network. Building ReadFinishPresenter
 * in initView makes the presenter call setPresenter back, which starts the fetch for bookId
 * straight away. A successful fetch swaps a ReadFinishFragment into the container, and onDestroy
 * clears the presenter's pending requests.
 */
package com.daltedex.literaturemodule.book.read

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.utils.FragmentUtil

class ReadFinishActivity : BaseActivity(), View.OnClickListener, ReadFinishContract.View, RetryListener {

    private var mPresenter: ReadFinishContract.Presenter? = null
    private var mToolbar: Toolbar? = null
    private var bookId: Long = 0L
    private var bookIsFinished: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_read_finish)
        initView()
    }

    private fun initView() {
        // Both extras must be read before the presenter is built below, because its constructor
        // calls setPresenter, which requests books for bookId at once; a missing bookId extra
        // gives 0.
        bookId = intent.getLongExtra("bookId", 0L)
        bookIsFinished = intent.getBooleanExtra("isFinish", false)
        mToolbar = findViewById(R.id.toolbar)
        mToolbar?.title = ""
        setSupportActionBar(mToolbar)
        mToolbar?.setNavigationOnClickListener(this)
        findViewById<TextView>(R.id.tv_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tips).setText(getString(
                if (bookIsFinished) R.string.book_read_finish else R.string.book_read_updated))
        // The instance is not stored here; the presenter hands itself back through setPresenter
        // while it is being constructed.
        ReadFinishPresenter(
                this,
                SchedulerProvider.getInst())
        Stat.record("path_read", "key_read", "read_finish_$bookId")
    }

    override fun setPresenter(presenter: ReadFinishContract.Presenter) {
        mPresenter = presenter
        presenter.getBook(bookId)
    }

    /**
     * Each successful load replaces whatever fragment is in the container with a new one built
     * from this list.
     */
    override fun onGetBookSuccess(books: List<BookDetailBean>) {
        changeToPage(ReadFinishFragment.newInstance(books, bookIsFinished))
    }

    override fun onGetBookFailed() {
    }

    /**
     * The only other registered view is the toolbar navigation button, so any click that is not
     * tv_more, including one with a null view, closes the screen.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.tv_more) {
            IntentUtils.startPageIntent(1)
        } else {
            finish()
        }
    }

    private fun changeToPage(fragment: BaseFragment) {
        FragmentUtil.replaceFragment(
                supportFragmentManager,
                R.id.container,
                fragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any in-flight similar-book request so its callbacks no longer reach this
        // activity.
        mPresenter?.unsubscribe()
    }

    /**
     * Repeats the same request, whose result again arrives through onGetBookSuccess or
     * onGetBookFailed.
     */
    override fun retry() {
        mPresenter?.getBook(bookId)
    }

}
