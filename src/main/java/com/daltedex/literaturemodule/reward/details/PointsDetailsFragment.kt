/*
 * Shows the points records in a RecyclerView inside a SmartRefreshLayout that supports loading
 * more at the bottom. The first page arrives through the fragment arguments and goes into the
 * adapter once the view and activity exist. Load-more gestures go to the host activity, which must
 * implement IPointsDetailsCallback. The host feeds more pages back through bindMoreData and ends
 * each load with finishLoadMoreWithNoMoreData or finishLoadMore.
 */
package com.daltedex.literaturemodule.reward.details

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsBean
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsResult
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.reward.details.adapter.PointsDetailsAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class PointsDetailsFragment : BaseFragment() {
    /**
     * Holds every record shown so far. Later pages are appended to this list, which is then passed
     * whole to the adapter.
     */
    private var mPoints: MutableList<PointsDetailsBean>? = null
    private var mAdapter: PointsDetailsAdapter? = null
    private var mOnCallbackListener: IPointsDetailsCallback? = null
    private var mRefreshLayout: SmartRefreshLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // The cast assumes the fragment was made by newInstance. Without arguments, mPoints
            // stays null.
            val result = bundle.getSerializable(ARG_PARAM_DETAILS_RESULT) as PointsDetailsResult
            mPoints = result.pointsDetailsBeanList
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.frag_points_details, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        mRefreshLayout = view.findViewById(R.id.frag_points_details_refresh_layout)
        mRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(p0: RefreshLayout) {
            mOnCallbackListener?.loadMore(p0)
            }
        })
        // A finish duration of 0 makes the footer close as soon as a load ends.
        view.findViewById<ClassicsFooter>(R.id.frag_points_detail_classics_footer)?.setFinishDuration(0)
        val content = view.findViewById<RecyclerView>(R.id.frag_points_details_recycler)!!
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        content.setHasFixedSize(false)
        content.layoutManager = linearLayoutManager
        mAdapter = PointsDetailsAdapter()
        content.adapter = mAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter only exists after onCreateView, so the first page is bound here rather than
        // in onCreate.
        if (mPoints != null && mAdapter != null) {
            mAdapter!!.updateData(mPoints!!)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the callback. Any other context fails at attach time rather than
        // silently losing load-more requests.
        if (context is IPointsDetailsCallback) {
            mOnCallbackListener = context
        } else {
            throw RuntimeException("$context must implement IPointsDetailsCallback")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mOnCallbackListener = null
    }

    /**
     * Expects mPoints to be set from the arguments. A null result, a null list or an empty list
     * changes nothing.
     */
    fun bindMoreData(result: PointsDetailsResult?) {
        Log.d(TAG, "bind : mAdapter=$mAdapter")
        val newList = result?.pointsDetailsBeanList
        if (mAdapter != null && newList != null && newList.isNotEmpty()) {
            mPoints!!.addAll(newList)
            mAdapter!!.updateData(mPoints!!)
        }
    }

    /**
     * With no more data, the footer switches to its end state and stops offering load-more.
     * Otherwise the load is simply marked successful.
     */
    fun finishLoadMoreWithNoMoreData(noMoreData: Boolean) {
        if (noMoreData) {
            mRefreshLayout?.finishLoadMoreWithNoMoreData()
        }else{
            finishLoadMore(true)
        }
    }

    fun finishLoadMore(success: Boolean) {
        mRefreshLayout?.finishLoadMore(success)
    }

    companion object {
        private const val ARG_PARAM_DETAILS_RESULT = "param_result"

        @JvmStatic
        fun newInstance(result: PointsDetailsResult): PointsDetailsFragment {
            val fragment = PointsDetailsFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM_DETAILS_RESULT, result)
            fragment.arguments = args
            return fragment
        }
    }
}
