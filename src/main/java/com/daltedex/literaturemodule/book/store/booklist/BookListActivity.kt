/*
 * Screen for one book list. onCreate reads the BookListEntrance extra, keeps its id and builds a
 * BookListPresenter; setPresenter stores the presenter and starts a fetch. Fetch progress and
 * results arrive through fetchingBookList, onFetchBookListSuccess and onFetchBookListFailure, and
 * each of them swaps a loading, list or error fragment into one container. The list fragment calls
 * back through IBookListCallback to add a book to the shelf and to toggle the title bar while
 * scrolling. retry, from the error page, repeats the fetch.
 */
package com.daltedex.literaturemodule.book.store.booklist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.daltedex.literaturemodule.utils.SnackbarUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class BookListActivity : BaseActivity(), View.OnClickListener, BookListContract.View,IBookListCallback, RetryListener {

    private var mPresenter: BookListContract.Presenter? = null

    private var mTop: View? = null
    private var mBack: View? = null
    private var mTitle: TextView? = null

    private var mBookListFragment: BookListFragment? = null

    /**
     * Holds 1 until onCreate copies the entrance's id; fetches, retries and stat keys all use it.
     */
    private var mBookListId = 1

    /**
     * Nothing shown assigns this, so getStatTAG returns TAG followed by "_0".
     */
    private var mSortId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        setContentView(R.layout.act_book_list)

        mTop = findViewById<View>(R.id.act_book_list_top)
        mBack = findViewById<View>(R.id.act_book_list_back)
        mBack!!.setOnClickListener(this)

        mTitle = findViewById<TextView>(R.id.act_book_list_title)

        val entrance = intent.getSerializableExtra("entrance") as BookListEntrance
        mBookListId = entrance.bookListId
        // The presenter is not kept here; mPresenter is only filled when setPresenter receives it.
        BookListPresenter(this, SchedulerProvider.getInst() as BaseSchedulerProvider, entrance)
    }

    override fun onClick(v: View) {
        finish()
    }

    override fun fetchingBookList() {
        changeToPage(LoadingFragment.newInstance())
    }

    override fun setPresenter(presenter: BookListContract.Presenter) {
        this.mPresenter = presenter
        // The fetch starts as soon as the presenter arrives, with the id as text, e.g. 1 becomes
        // "1".
        mPresenter!!.fetchBookList(mBookListId.toString())
    }

    /**
     * change to target page
     */
    private fun changeToPage(fragment: BaseFragment) {
        Log.d("changeToPage")
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_book_list_container, fragment)
    }

    override fun onResume() {
        super.onResume()

        // Recorded on every resume; for list id 7 the key is "show_book_list_7".
        Stat.record("path_store", "key_store", "show_book_list_" + mBookListId.toString())
    }


    override fun onDestroy() {
        super.onDestroy()

        // The null check covers the case where setPresenter never ran before the screen was
        // destroyed.
        if (mPresenter != null) {
            mPresenter!!.unsubscribe()
        }
    }

    override fun onFetchBookListFailure() {
        Log.d("onFetchBookListFailure")
        // The error page is given this activity as its RetryListener, which leads to retry below.
        changeToPage(ErrorFragment.newInstance(this))
    }

    override fun onFetchBookListSuccess(books: BookListBean) {
        Log.d("onFetchBookListSuccess")

        mTitle!!.text  = books.bookListName
        // The list fragment is built once and reused on later successes, such as one after a
        // retry.
        if (mBookListFragment == null) {
            mBookListFragment = BookListFragment.newInstance(books, this,mBookListId)
        }
        changeToPage(mBookListFragment!!)
    }

    override fun getStatTAG(): String {
        return String.format("%s_%s", TAG, mSortId)
    }

    override fun onClickAddShelf(v: View, bookDetailBean: BookDetailBean) {
        if (mPresenter != null) {
            mPresenter!!.addShelf(bookDetailBean)
        }
    }

    override fun switchTitleVisible(visible: Boolean) {
        // When visible, the top bar gets bg_white_top and the back button gets ic_booklist_back.
        // Otherwise they get bg_empty and ic_novel_back_white.
        val top = if (visible) R.drawable.bg_white_top else R.drawable.bg_empty
        val back = if (visible) R.drawable.ic_booklist_back else R.drawable.ic_novel_back_white

        // INVISIBLE rather than GONE keeps the title's space, so the bar layout does not shift
        // while toggling.
        mTitle!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        mBack!!.setBackgroundResource(back)
        mTop!!.setBackgroundResource(top)
        val alpha = mTop!!.background.alpha
    }


    override fun onAddShelfResult(success: Boolean) {
        val content = if (success) "此本书已加入书架" else "加入书架失败"
        showSnack(content)
    }

    override fun showSnack(text: String) {
        SnackbarUtil.show(window.decorView, text)
    }

    /**
     * Does nothing until a presenter is set; otherwise it refetches the same list id.
     */
    override fun retry() {
        if (mPresenter != null) {
            mPresenter!!.fetchBookList(mBookListId.toString())
        }
    }
}
