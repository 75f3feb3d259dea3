/*
 * Runs the search screen: loads hot tags on start and switches between the hot-tag/history panels
 * and a fragment container holding loading, error or result pages. Hot-tag clicks, history clicks
 * and the edit view's search all go through searchBook, which hides the panels and asks
 * SearchPresenter to search. The presenter reports back through the ISearchCallback methods, which
 * swap fragments in the container and toggle its visibility. mHotTagViewFetchDataOK records that
 * hot tags loaded once, so that clearing the search box can bring the panels back. A native video
 * ad helper is created on start, hidden whenever a search begins and destroyed with the activity.
 */
package com.daltedex.literaturemodule.search

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.commercial.helper.CommercialSearchNativeVideoHelper
import com.daltedex.literaturemodule.commercial.view.AdSearchVideoView
import com.daltedex.literaturemodule.data.net.module.search.SearchBook
import com.daltedex.literaturemodule.data.net.module.search.SearchBookHotTag
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.search.interfaces.ISearchCallback
import com.daltedex.literaturemodule.search.view.SearchEditView
import com.daltedex.literaturemodule.search.view.SearchHistoryView
import com.daltedex.literaturemodule.search.view.SearchHotTagView
import com.daltedex.literaturemodule.utils.FragmentUtil

class SearchActivity : BaseActivity(), View.OnClickListener, ISearchCallback {

    var mSearchEditView: SearchEditView? = null
    var mContainer: FrameLayout? = null
    var mHotTagView: SearchHotTagView? = null
    var mHistoryView: SearchHistoryView? = null
    var mPresenter: SearchPresenter? = null
    var mSearchUtil: SearchUtil? = null
    var mSearchFragment: SearchFragment? = null
    /**
     * Stays true once hot tags have loaded and is never reset, so later clears always restore the
     * panels.
     */
    var mHotTagViewFetchDataOK: Boolean = false

    var mCommercialSearchNativeVideoHelper: CommercialSearchNativeVideoHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_search)
        // initView runs before the presenter and ad helper exist; its callbacks reach them only
        // through safe calls when clicked.
        initView()
        mPresenter = SearchPresenter(this)
        mCommercialSearchNativeVideoHelper = CommercialSearchNativeVideoHelper(this, findViewById<AdSearchVideoView>(R.id.search_native_video_ad))
        mCommercialSearchNativeVideoHelper?.fetchVideoAndShowAD()
        // The first hot-tag request is neither a retry nor a refresh, so a failure shows the error
        // page.
        mPresenter?.searchBookHotTag(retry = false, refresh = false)
        mSearchUtil = SearchUtil()
        Stat.record("path_search", "key_search", "show")
    }

    override fun onDestroy() {
        super.onDestroy()
        mCommercialSearchNativeVideoHelper?.onDestroy()
    }

    override fun fetchLoading() {
        // Loading is shown inside the container, which is made visible over the panels.
        changeToPage(LoadingFragment.newInstance())
        mContainer?.visibility = View.VISIBLE
    }


    override fun fetchHotTagOK(result: SearchBookHotTag) {
        // Each callback returns early once the activity is finishing, so no fragment transaction
        // or view update runs on a closing screen.
        if (isFinishing) {
            return
        }

        mContainer?.visibility = View.GONE
        mHotTagView?.visibility = View.VISIBLE
        val history = mSearchUtil?.getSearchHistoryFromLocal()
        // History is only ever shown here, not hidden; with no local entries the history view
        // keeps its current visibility.
        if (history!!.size > 0) {
            mHistoryView?.visibility = View.VISIBLE
        }

        mHotTagView?.updateUI(result)
        mHotTagViewFetchDataOK = true
    }

    override fun fetchHotTagFail(isString: Boolean, isRetry: Boolean) {
        if (isFinishing) {
            return
        }
        // Only a first failure places the error page; a failed retry leaves whatever page the
        // container currently shows.
        if (!isRetry) {
            val fragment = ErrorFragment.newInstance(object : RetryListener {
                override fun retry() {
                    mPresenter?.searchBookHotTag(retry = true, refresh = false)
                }
            })
            changeToPage(fragment)
        }
    }

    override fun fetchBookOK(result: SearchBook) {
        if (isFinishing) {
            return
        }

        // The keyboard is hidden and both panels are hidden so that the result fragment fills the
        // container.
        mSearchEditView?.hideKeyboard(this)
        mHistoryView?.visibility = View.GONE
        mHotTagView?.visibility = View.GONE
        mSearchFragment = SearchFragment.newInstance(result.result)

        changeToPage(mSearchFragment!!)

        mContainer?.visibility = View.VISIBLE
    }

    override fun fetchBookFail(isRetry: Boolean) {
        if (isFinishing) {
            return
        }

        val errorFragment = ErrorFragment.newInstance(object : RetryListener {
            override fun retry() {
                // Retry re-reads the keyword currently in the edit view rather than the one that
                // failed, and does nothing if the box is empty.
                val key = mSearchEditView?.getSearchKeyWord()
                if (!TextUtils.isEmpty(key)) {
                    searchBook(key!!, isRetry = true)
                }
            }
        })
        changeToPage(errorFragment)
    }


    override fun onClick(v: View?) {
        v?.run {
            // Only the back button is handled; it hides the keyboard before finishing.
            when (v?.id) {
                R.id.act_back -> {
                    mSearchEditView?.hideKeyboard(this@SearchActivity)
                    finish()
                }

            }
        }
    }

    fun initView() {
        findViewById<ImageView>(R.id.act_back).setOnClickListener(this)
        mSearchEditView = findViewById(R.id.search_edit_view)
        mContainer = findViewById(R.id.container)
        mHotTagView = findViewById(R.id.search_hot_tag_view)
        mHistoryView = findViewById(R.id.search_history_view)

        // Hot-tag and history clicks both record a stat, hide the video ad and search with isRetry
        // false.
        mHotTagView?.mCallback = object : SearchHotTagView.Callback {
            override fun itemClick(bean: SearchBookHotTag.ResultBean) {
                val tagName = bean.tagName
                searchBook(tagName, isRetry = false)
                Stat.record("path_search", "hot_tag_click", tagName)
                mCommercialSearchNativeVideoHelper?.hideViewAd()
            }

            override fun fresh() {
                // A refresh request is flagged so the presenter can tell it apart from the initial
                // load.
                mPresenter?.searchBookHotTag(retry = false, refresh = true)
            }
        }

        mHistoryView?.mCallback = object : SearchHistoryView.SearchCallback {
            override fun itemClick(key: String) {
                searchBook(key, isRetry = false)
                Stat.record("path_search", "history_click", key)
                mCommercialSearchNativeVideoHelper?.hideViewAd()
            }
        }

        mSearchEditView?.callback = object : SearchEditView.SearchEditCallback {
            override fun search(key: String) {
                Stat.record("path_search", "search_button_click", key)
                mCommercialSearchNativeVideoHelper?.hideViewAd()
                searchBook(key, isRetry = false)
            }

            override fun clear() {
                //展示热门搜索和历史搜索
                if (mHotTagViewFetchDataOK) {
                    mContainer?.visibility = View.GONE
                    mHotTagView?.visibility = View.VISIBLE
                    val history = mSearchUtil?.getSearchHistoryFromLocal()
                    // Unlike fetchHotTagOK, this branch also hides an empty history view.
                    if (history!!.size > 0) {
                        mHistoryView?.visibility = View.VISIBLE
                    } else {
                        mHistoryView?.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun changeToPage(fragment: BaseFragment) {
        // Every page goes into R.id.container by replacement, so only one loading, error or result
        // fragment is present at a time.
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.container, fragment)
    }


    fun searchBook(key: String, isRetry: Boolean) {
        mHistoryView?.visibility = View.GONE
        mHotTagView?.visibility = View.GONE
        mPresenter?.searchBook(key, isRetry)
        // The keyword is passed to the history view before the search result arrives, and the edit
        // view is set to show the same keyword.
        mHistoryView?.addHotTag(key)
        mSearchEditView?.updateUI(key)
    }


    /**
     * Only touches not consumed by child views reach here; a press-down on empty space hides the
     * soft keyboard for the focused view's window.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (null != currentFocus) {
                // With no focused view, or no window token, the keyboard is left alone.
                currentFocus.windowToken?.run {
                    inputMethodManager.hideSoftInputFromWindow(this, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.onTouchEvent(event)
    }

}
