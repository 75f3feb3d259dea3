/*
 * Shows the paged points history. It swaps the container between loading, error, empty and list
 * fragments as the presenter reports results. Creating the presenter in onCreate starts the first
 * fetch at once, because the presenter's constructor calls setPresenter, which subscribes. Later
 * pages load when the list fragment asks for more through loadMore. Their results are appended to
 * the fragment that already exists, and onDestroy drops any pending request.
 */
package com.daltedex.literaturemodule.reward.details

import android.os.Bundle
import android.view.View
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsResult
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.base.page.EmptyFragment
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.reward.details.PointsDetailContract.Presenter
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout

class PointsDetailsActivity : BaseActivity(), View.OnClickListener, RetryListener, IPointsDetailsCallback,
        PointsDetailContract.View {
    private var mPresenter: Presenter? = null
    private var mPointsDetailsFragment: PointsDetailsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_points_details)
        initView()
        // The instance is not kept here; it registers itself through setPresenter below.
        PointsDetailsPresenter(this, SchedulerProvider.getInst() as BaseSchedulerProvider)
    }


    private fun initView() {
        findViewById<View>(R.id.act_points_details_back).setOnClickListener(this)
    }

    override fun setPresenter(presenter: Presenter) {
        mPresenter = presenter
        mPresenter!!.subscribe()
    }

    override fun onFetchPointsDetailFailure(pageIndex: Int) {
        // Page index 0 means the first page failed, so nothing is on screen yet and the whole
        // container becomes the error page. A failed later page only stops the load-more footer.
        if (pageIndex == 0) {
            changeToPage(ErrorFragment.newInstance(this))
        } else {
            mPointsDetailsFragment?.finishLoadMore(false)
        }
    }

    override fun onFetchPointsDetailSuccess(result: PointsDetailsResult) {
        // Once the list fragment is attached, every further result is treated as an extra page.
        // Before that, the first result decides between the empty page and a new list fragment.
        if (mPointsDetailsFragment != null && mPointsDetailsFragment!!.isAdded) {
            mPointsDetailsFragment!!.bindMoreData(result)
        } else {
            if (result.pointsDetailsBeanList.isEmpty()) {
                changeToPage(EmptyFragment.newInstance(R.mipmap.ic_reward_no_data))
            } else {
                mPointsDetailsFragment = PointsDetailsFragment.newInstance(result)
                changeToPage(mPointsDetailsFragment!!)
            }
        }
        val resultList = result.pointsDetailsBeanList
        // A page shorter than NUMBER_PER_PAGE ends paging. For example, 15 items on a page of 20
        // sets noMoreData, while exactly 20 leaves load-more on. When the first page is empty no
        // list fragment exists, so the next call does nothing.
        val noMoreData = result.pointsDetailsBeanList.isEmpty() || resultList.size < PointsDetailsPresenter.NUMBER_PER_PAGE
        mPointsDetailsFragment?.finishLoadMoreWithNoMoreData(noMoreData)
    }

    override fun retry() {
        // Called from the error page. The presenter's page index is back at 0 after a first-page
        // failure, so this shows loading again and asks for page 1.
        mPresenter?.subscribe()
    }

    override fun fetchingPointDetail() {
        changeToPage(LoadingFragment.newInstance())
    }

    override fun loadMore(refreshLayout: RefreshLayout) {
        mPresenter?.fetchPointsDetails()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.act_points_details_back -> finish()
            }
        }
    }

    private fun changeToPage(mFragment: BaseFragment) {
        FragmentUtil.replaceFragment(supportFragmentManager,
                R.id.act_points_detail_container,
                mFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.unsubscribe()
    }
}
