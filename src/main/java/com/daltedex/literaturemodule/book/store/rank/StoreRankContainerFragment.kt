/*
 * Hosts a single child frame and swaps a loading, error or ranking page into it as the presenter
 * reports progress. Creating the presenter in onActivityCreated leads back to setPresenter, which
 * stores it and starts the fetch at once. A RadioGroup picks rank 1, 2 or 3, and the choice is
 * pushed into the current list page. The error page calls retry to fetch again, and onDestroyView
 * clears the presenter's subscriptions.
 */
package com.daltedex.literaturemodule.book.store.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.base.AbsPagerFragment
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.utils.FragmentUtil

class StoreRankContainerFragment : AbsPagerFragment(),
        RadioGroup.OnCheckedChangeListener, StoreRankContract.View, RetryListener {

    private var mPresenter: StoreRankContract.Presenter? = null
    private var mGender = 0
    /**
     * The selected rank is kept here, so a list page created by a later successful fetch opens on
     * the rank the user last picked.
     */
    private var mRankId = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_container_framelayout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The gender comes from the bundle built in newInstance and defaults to 0 when the key is
        // missing.
        mGender = arguments!!.getInt(KEY_GENDER, 0)
        // No reference is kept from the constructor. The presenter calls setPresenter on this view
        // during construction, and that call fills mPresenter and starts the request.
        StoreRankPresenter(this, SchedulerProvider.getInst(), mGender)

        view!!.findViewById<RadioGroup>(R.id.rg_rank).setOnCheckedChangeListener(this)
    }

    override fun onFetchRankStoreSuccess(result: FetchRankResult) {
        // The current mRankId is passed along, so a retry or refetch keeps the selected rank.
        changeToPage(StoreRankFragment.newInstance(result, mGender, mRankId))
    }

    override fun onFetchRankStoreFailure() {
        changeToPage(ErrorFragment.newInstance(this))
    }

    override fun fetchingRankStore() {
        changeToPage(LoadingFragment.newInstance())
    }

    override fun setPresenter(presenter: StoreRankContract.Presenter) {
        mPresenter = presenter
        presenter.fetchRankStore()
    }

    private fun changeToPage(target: BaseFragment) {
        FragmentUtil.replaceFragment(childFragmentManager, R.id.layout_container_framelayout, target)
    }

    /**
     * For example, checking rb_hot_search_rank sets mRankId to 2, and any id other than the first
     * two maps to 3. If the child frame shows the loading or error page, only mRankId changes, and
     * the next StoreRankFragment picks it up.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val fragment = childFragmentManager.findFragmentById(R.id.layout_container_framelayout)

        when (checkedId) {
            R.id.rb_sentiment_rank -> mRankId = 1
            R.id.rb_hot_search_rank -> mRankId = 2
            else -> mRankId = 3
        }

        if (fragment is StoreRankFragment) {
            fragment.updateRankDatas(mRankId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the disposables stops a pending response from calling back into this fragment
        // after its view is gone.
        mPresenter?.unsubscribe()
    }

    override fun retry() {
        mPresenter?.fetchRankStore()
    }

    override fun onResume() {
        super.onResume()
        // The show event is recorded each time the page resumes, not only on first creation.
        Stat.record("path_store", "key_store", "show_store_rank")
    }

    companion object {
        private const val KEY_GENDER = "gender"

        fun newInstance(gender: Int): StoreRankContainerFragment {
            val fragment = StoreRankContainerFragment()
            val args = Bundle()
            args.putInt(KEY_GENDER, gender)
            fragment.arguments = args
            return fragment
        }
    }
}
