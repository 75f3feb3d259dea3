/*
 * Hosts the two category pages in a ViewPager tied to an IndicatorView, with a frame laid over the
 * pager for the loading and error pages. SortPresenter is made in onActivityCreated and reaches
 * this fragment through setPresenter. Its callbacks either swap the page in the frame or hide the
 * frame and fill the pager's adapter. The error page's retry asks the presenter to fetch again,
 * and onDestroyView unsubscribes it.
 */
package com.daltedex.literaturemodule.book.sort

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.sort.adapter.container.SortContainerAdapter
import com.daltedex.literaturemodule.book.sort.view.IndicatorView
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult
import com.daltedex.literaturemodule.global.base.AbsPagerFragment
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.utils.FragmentUtil

/**
 * The category tab: the boys' and girls' sort modules as two pages under an IndicatorView. A frame
 * over the pager shows the loading or error page until the modules arrive.
 */
class SortContainerFragment : AbsPagerFragment(), SortContract.View, RetryListener {

    /**
     * Stays null until SortPresenter calls setPresenter; until then every mPresenter?. call does
     * nothing.
     */
    private var mPresenter: SortContract.Presenter? = null
    private var mAdapter: SortContainerAdapter? = null
    /**
     * The frame over the pager that shows the loading or error page; null before onCreateView.
     */
    private var mContainer: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_sort_container, container, false)
        val viewPager = view.findViewById<ViewPager>(R.id.frag_sort_viewpager)
        mAdapter = SortContainerAdapter(childFragmentManager)
        viewPager.adapter = mAdapter
        // The pager's adapter is set before the indicator is bound to it.
        view.findViewById<IndicatorView>(R.id.frag_sort_indicator).setViewPager(viewPager)
        mContainer = view.findViewById(R.id.frag_sort_container)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter hands itself over through setPresenter; subscribe starts the first fetch.
        SortPresenter(this, SchedulerProvider.getInst())
        mPresenter?.subscribe()
    }

    override fun setPresenter(presenter: SortContract.Presenter) {
        mPresenter = presenter
    }

    override fun fetchingBookSort() {
        changeToPage(LoadingFragment.newInstance())
    }

    override fun onFetchBookSortSuccess(result: FetchBookSortResult) {
        // Hiding the frame uncovers the pager; the loading or error fragment stays in the frame,
        // only hidden.
        mContainer?.visibility = View.GONE
        // The indicator has two tabs, so the first two modules make the two pages.
        mAdapter?.updateDatas(result.sortModuleBeans.take(2).map { SortFragment.newInstance(it) }.toMutableList())
    }

    override fun onFetchBookSortFailure() {
        // The error page gets this fragment as its RetryListener, so its retry reaches retry()
        // below.
        changeToPage(ErrorFragment.newInstance(this))
    }

    override fun retry() {
        // Fetches again directly; subscribe is not called a second time.
        mPresenter?.fetchBookSort()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unsubscribes once the view is gone, so no later result reaches a destroyed view.
        mPresenter?.unsubscribe()
    }

    private fun changeToPage(fragment: BaseFragment) {
        // The frame is shown again before the swap, since a success may have hidden it.
        mContainer?.visibility = View.VISIBLE
        FragmentUtil.replaceFragment(childFragmentManager, R.id.frag_sort_container, fragment)
    }
}
