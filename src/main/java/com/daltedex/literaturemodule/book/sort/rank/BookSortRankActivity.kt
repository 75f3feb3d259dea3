/*
 * Screen showing the book ranking for one sort category, opened with a BookSortRankEntrance in the
 * "entrance" extra. onCreate shows the category name as the title and builds a
 * BookSortRankPresenter. The presenter reaches this activity back through setPresenter, which
 * stores it and starts fetchRankBySort at once. The presenter's callbacks swap a single container
 * between a loading page, an error page whose retry runs the fetch again, and
 * BookTotalRankFragment with the books.
 */
package com.daltedex.literaturemodule.book.sort.rank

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
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class BookSortRankActivity : BaseActivity(), View.OnClickListener, BookSortRankContract.View, RetryListener {


    private var mPresenter: BookSortRankContract.Presenter? = null

    /**
     * Category id from the entrance. It is 0 until onCreate reads the extra, and it feeds both the
     * stat tag and the onResume record.
     */
    private var mSortId = 0

    override fun getStatTAG(): String {
        // For example, if TAG is "Rank" and mSortId is 12, the tag is "Rank_12".
        return String.format("%s_%s", TAG, mSortId)
    }

    override fun onResume() {
        super.onResume()

        Stat.record("path_use_time", "book_sort", mSortId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        setContentView(R.layout.act_book_sort_rank)

        findViewById<View>(R.id.act_book_sort_rank_back).setOnClickListener(this)

        val actionTitle = findViewById<TextView>(R.id.act_book_sort_rank_title)

        val entrance = (intent.getSerializableExtra("entrance") as? BookSortRankEntrance)
        // Without an entrance there is no category to load, so the activity closes before any
        // presenter is made.
        if (entrance == null) {
            finish()
            return
        }
        mSortId = entrance!!.classificationId
        actionTitle.text = entrance.sort

        BookSortRankPresenter(this,
                SchedulerProvider.getInst() as BaseSchedulerProvider, entrance)
    }

    override fun onClick(v: View) {
        finish()
    }

    override fun onFetchSortRankFailure() {
        // This activity is passed as the RetryListener, so the error page's retry lands in retry
        // below.
        changeToPage(ErrorFragment.newInstance(this))
    }

    override fun fetchingSortRank() {
        changeToPage(LoadingFragment.newInstance())
    }

    override fun setPresenter(presenter: BookSortRankContract.Presenter) {
        this.mPresenter = presenter
        mPresenter!!.fetchRankBySort()
    }

    private fun changeToPage(fragment: BaseFragment?) {
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.act_book_sort_rank_container, fragment!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any fetch still running so no callback tries to swap pages after the activity is
        // gone.
        mPresenter?.unsubscribe()
    }

    override fun retry() {
        mPresenter?.fetchRankBySort()
    }

    override fun onFetchSortRankSuccess(books: Collection<BookDetailBean>) {
        changeToPage(BookTotalRankFragment.newInstance(books))
    }
}
