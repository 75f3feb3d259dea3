/*
 * Displays the handpicked list. The activity asks ChoicePresenter for data and acts as its
 * callback, showing a loading page in the container while it waits. On success, each handpick
 * entry becomes a DataWrapper of kind Choice in the adapter, and the container is hidden. On
 * failure, an error page goes into the container, and its retry runs the same load again. The
 * adapter and presenter are created in onCreate before the first load.
 */
package com.daltedex.literaturemodule.book.store.choice

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.sort.ChoiceAdapter
import com.daltedex.literaturemodule.data.net.module.choice.ChoiceResponse
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class ChoiceActivity : BaseActivity(), View.OnClickListener, IChoiceCallback, RetryListener {

    private var mRecyclerView: RecyclerView? = null
    var mContainer: FrameLayout? = null
    var mAdapter: ChoiceAdapter? = null
    var mChoicePresenter: ChoicePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_choice)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        findViewById<View>(R.id.back_bt).setOnClickListener(this)
        mRecyclerView = findViewById<RecyclerView>(R.id.recycler)
        mContainer = findViewById<FrameLayout>(R.id.container)
        mRecyclerView?.setHasFixedSize(false)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mAdapter = ChoiceAdapter()
        mRecyclerView?.adapter = mAdapter
        mChoicePresenter = ChoicePresenter()
        loadData()
    }

    override fun retry() {
        loadData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_bt -> finish()
        }
    }

    /**
     * Shows the container with a fresh loading page before the request, so a retry from the error
     * page swaps the error page back to loading.
     */
    fun loadData() {
        mContainer?.visibility = View.VISIBLE
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.container, LoadingFragment.newInstance())
        mChoicePresenter?.fetchChoiceConfig(this)
    }

    override fun fetchOK(config: ChoiceResponse) {
        // Results that arrive after the activity has begun finishing are dropped without touching
        // any view.
        if (isFinishing()) return
        // A null result or a null handpick list returns here, which leaves the loading page
        // showing.
        val bean = config.result?.handpickInfo ?: return
        val data = ArrayList<DataWrapper>()
        for (info in bean) {
            data.add(DataWrapper(info, DataWrapperKind.Choice))
        }
        mRecyclerView?.visibility = View.VISIBLE
        mContainer?.visibility = View.GONE
        mAdapter?.updateData(data)
    }

    override fun fetchFail() {
        if (isFinishing()) return
        mContainer?.visibility = View.VISIBLE
        // Passing this makes the activity the error page's RetryListener, and retry leads back to
        // loadData.
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.container, ErrorFragment.newInstance(this))
    }
}
