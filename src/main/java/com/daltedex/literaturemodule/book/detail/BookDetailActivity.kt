/*
 * Hosts the book detail screen for a BookDetailContract presenter. onCreate reads a serialized
 * BookDetailEntrance from the intent, closing the screen if it is absent, shows its name as the
 * title and builds a BookDetailPresenter. setPresenter then stores the presenter and starts the
 * first detail fetch. The presenter reports back through the View callbacks: a loading page while
 * fetching, an error page whose retry fetches again, or a BookDetailFragment on success. Fragment
 * actions go to the presenter, and onDestroy unsubscribes it.
 */
package com.daltedex.literaturemodule.book.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.book.BookResult
import com.daltedex.literaturemodule.global.DataWrapper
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

class BookDetailActivity : BaseActivity(), View.OnClickListener, BookDetailContract.View, IBookDetailCallback, RetryListener {

    private var mTitle: TextView? = null
    private lateinit var mBookDetailEntrance: BookDetailEntrance
    private var mPresenter: BookDetailContract.Presenter? = null
    private var mBookDetailFragment: BookDetailFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        setContentView(R.layout.act_book_detail)
        mTitle = findViewById(R.id.act_book_detail_title)
        findViewById<View>(R.id.act_book_detail_back).setOnClickListener(this)

        // Without the entrance extra the screen finishes at once and the lateinit field stays
        // unset, so nothing past this return may run.
        val serializable = intent.getSerializableExtra("entrance")
        if (null == serializable) {
            finish()
            return
        }

        mBookDetailEntrance = serializable as BookDetailEntrance
        mTitle!!.text = mBookDetailEntrance.bookName

        val baseSchedulerProvider = SchedulerProvider.getInst() as BaseSchedulerProvider
        // The new presenter is not kept here; its reference arrives through setPresenter.
        BookDetailPresenter(this, baseSchedulerProvider, mBookDetailEntrance)
    }

    /**
     * Only the back view is given this listener, so any click closes the screen.
     */
    override fun onClick(v: View) {
        finish()
    }

    override fun onFetchBookDetailSuccess(bookResult: BookResult) {
        // Replaces the entrance name with the title from the fetched detail.
        mTitle!!.text = bookResult.bookDetail.bookTitle
        // The detail fragment is created only on the first success; later successes update only
        // the title.
        if (null == mBookDetailFragment) {
            mBookDetailFragment = BookDetailFragment.newInstance(bookResult, this)
            changeToPage(mBookDetailFragment!!)
        }
    }

    override fun onFetchRecommendChangeBooksSuccess(dataWrapperList: List<DataWrapper>) {
        Log.d(TAG, "onFetchRecommendChangeBooksSuccess : mBookDetailFragment=$mBookDetailFragment")
        // Recommendation results that arrive before the detail page exists are dropped.
        if (mBookDetailFragment != null) {
            mBookDetailFragment!!.onFetchRecommendChangeBooks(dataWrapperList)
        }
    }

    override fun onFetchBookDetailFailure() {
        changeToPage(ErrorFragment.newInstance(this))
    }

    override fun fetchingBookDetail() {
        changeToPage(LoadingFragment.newInstance())
    }

    override fun onAddShelfResult(success: Boolean) {
        val msg = if (success) "此本书已加入书架" else "加入书架失败"
        showSnack(msg)
    }

    override fun showSnack(msg: String) {
        // Anchors the snackbar on the window's decor view, so it does not depend on whichever page
        // fragment is showing.
        val view = window.decorView
        SnackbarUtil.show(view, msg)
    }

    override fun setPresenter(presenter: BookDetailContract.Presenter) {
        mPresenter = presenter
        // Fetching starts as soon as the presenter registers, so the loading page appears without
        // further calls.
        mPresenter!!.fetchBookDetail()
    }

    /**
     * Each call replaces whatever fragment is in the container, so only one of the loading, error
     * and detail pages shows at a time.
     */
    private fun changeToPage(fragement: BaseFragment) {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_book_detail_container, fragement)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.unsubscribe()
        }
    }

    override fun onClickAddShelf(view: View) {
        if (mPresenter != null) {
            mPresenter!!.addShelf()
        }
    }

    override fun onChange(view: View) {
        if (mPresenter != null) {
            mPresenter!!.fetchRecommendChangeBooks()
        }
    }

    override fun switchTitleVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the title's layout space, so the toolbar does not
        // shift.
        mTitle!!.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
    }

    override fun retry() {
        if (mPresenter != null) {
            mPresenter!!.fetchBookDetail()
        }
    }
}
