/*
 * Hosts the book store tab: it creates the presenter, asks it for the banner and the store blocks,
 * and merges both results into one list, mData, with the banner always at index 0. Until the first
 * StoreFragment is shown, the child container holds a loading or error page. After that, each
 * result refreshes the existing StoreFragment. The two fetches can finish in either order, so the
 * banner callbacks and the store callbacks share isBannerLoadingFinish, mIsInited and mData to
 * agree on where each part goes.
 */
package com.daltedex.literaturemodule.book.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.banner.BannerResult
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.global.Wrappers
import com.daltedex.literaturemodule.global.base.AbsPagerFragment
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.global.record.RealTimeRecord
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class StoreContainerFragment : AbsPagerFragment(), BookStoreContract.View, RetryListener {

    companion object {
        fun newInstance(): StoreContainerFragment {
            return StoreContainerFragment()
        }
    }

    private var mStoreFragment: StoreFragment? = null
    /**
     * Becomes true once a StoreFragment has been placed in the child container; after that,
     * loading and error pages are no longer shown and results go to update().
     */
    private var mIsInited = false
    private var mPresenter: BookStoreContract.Presenter? = null
    /**
     * Merged rows for the store list, passed by reference to StoreFragment; index 0 holds the
     * banner (real or placeholder) whenever a banner row exists.
     */
    private val mData = mutableListOf<DataWrapper>()
    /**
     * Tells onFetchStoreSuccess whether a banner callback has already run, which decides whether
     * the store rows go after slot 0 or are simply appended.
     */
    private var isBannerLoadingFinish = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.frag_store_container, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Top padding equal to the status bar height keeps the content below the status bar.
        view.findViewById<LinearLayout>(R.id.root_view).setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(activity), 0, 0)
    }

    /**
     * The StorePresenter constructor calls setPresenter on this view, which is how mPresenter gets
     * set before onResume runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Create the presenter
        StorePresenter(this@StoreContainerFragment, SchedulerProvider.getInst())
    }

    override fun onUserVisibleChange(isVisible: Boolean) {
        super.onUserVisibleChange(isVisible)
    }

    /**
     * Records the store-entry statistics only when this tab becomes the current page.
     */
    override fun setCurrentFragment(isCurrent: Boolean) {
        super.setCurrentFragment(isCurrent)
        if (isCurrent) {
            RealTimeRecord.record("path_user_trace_new", "key_enter_bookstore", "value_bookstore")
            Stat.record("path_kernel", "key_kernel", "show_store")
        }
    }

    override fun onResume() {
        super.onResume()

        // The first resume with a presenter starts both fetches on an empty list; later resumes
        // only drop the reading preference row once the preference has been saved.
        if (mPresenter != null && !mIsInited) {
            mData.clear()
            isBannerLoadingFinish = false
            mPresenter?.fetchBanner()
            mPresenter?.fetchStore()
        } else {
            // 已经选择过阅读偏好，隐藏底下选择偏好的View
            if (SPUtil.inst!!.getBoolean("set_reading_tastes", false)) {
                // The child in the container can be a loading or error page, so the hide call is
                // made only when it is the StoreFragment.
                val fragment = childFragmentManager.findFragmentById(R.id.frag_store_container)
                if (fragment is StoreFragment) {
                    fragment.hideReadSet()
                }
            }
        }
    }

    private fun changeToPage(fragment: BaseFragment) {
        FragmentUtil.replaceFragment(childFragmentManager, R.id.frag_store_container, fragment)
    }

    override fun setPresenter(presenter: BookStoreContract.Presenter) {
        Log.d(TAG, "setPresenter :")
        mPresenter = presenter
    }

    /**
     * If the store arrives before the banner, an empty BannerResult placeholder keeps slot 0; for
     * example, [] becomes [placeholder, nav, …, rank], and the banner callback later replaces or
     * removes index 0.
     */
    override fun onFetchStoreSuccess(wrappers: Wrappers) {
        if (!isBannerLoadingFinish) {
            if (mData.size == 0) {
                mData.add(0, DataWrapper(BannerResult(), DataWrapperKind.StoreBanner))
            }
            // Inserting at 1 leaves slot 0 for the banner even when a banner row is already there.
            mData.addAll(1, wrappers.wrappers)
        } else {
            mData.addAll(wrappers.wrappers)
        }
        if (!mIsInited) {
            mIsInited = true
            mStoreFragment = StoreFragment.newInstance(mData)
            changeToPage(mStoreFragment!!)
        } else {
            mStoreFragment?.update(mData)
        }
    }

    /**
     * After the store page is shown, a failure leaves it as it is; before that, the error page
     * calls retry() through RetryListener.
     */
    override fun onFetchStoreFailure() {
        if (!mIsInited) {
            changeToPage(ErrorFragment.newInstance(this@StoreContainerFragment))
        }
    }

    override fun onFetchingData() {
        if (!mIsInited) {
            changeToPage(LoadingFragment.newInstance())
        }
    }

    /**
     * Clears the presenter's pending subscriptions so no callback reaches this fragment after its
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mPresenter != null) {
            mPresenter?.unsubscribe()
        }
    }

    /**
     * Starts both fetches again on an empty list, as the error page's retry action.
     */
    override fun retry() {
        if (mPresenter != null) {
            mData.clear()
            mPresenter?.fetchBanner()
            mPresenter?.fetchStore()
        }
    }

    override fun onFetchingBanner() {
    }

    override fun onFetchBannerSuccess(result: BannerResult) {
        isBannerLoadingFinish = true
        // A null or empty banner list removes only a banner row already at index 0, such as the
        // placeholder.
        if (result.bannerInfo == null || result.bannerInfo.isEmpty()) {
            if (mData.size > 0 && mData[0].kind == DataWrapperKind.StoreBanner) {
                mData.removeAt(0)
            }
        } else {
            val wrapper = DataWrapper(result, DataWrapperKind.StoreBanner)
            // An empty list or a non-banner first row gets the banner inserted in front; an
            // existing banner row is replaced in place.
            if (mData.size < 1) {
                mData.add(0, wrapper)
            } else if (mData[0].kind != DataWrapperKind.StoreBanner) {
                mData.add(0, wrapper)
            } else {
                mData[0] = wrapper
            }
        }
        // A size above 1 means store rows are present; a banner alone, arriving before the store,
        // does not create the page.
        if (mData.size > 1) {
            if (!mIsInited) {
                mIsInited = true
                mStoreFragment = StoreFragment.newInstance(mData)
                changeToPage(mStoreFragment!!)
            } else {
                mStoreFragment?.update(mData)
            }
        }
    }

    /**
     * Drops the placeholder or banner row at index 0 and refreshes the list if the store page
     * already exists.
     */
    override fun onFetchBannerFailure() {
        isBannerLoadingFinish = true
        if (mData.size > 0 && mData[0].kind == DataWrapperKind.StoreBanner) {
            mData.removeAt(0)
            mStoreFragment?.update(mData)
        }
    }
}
