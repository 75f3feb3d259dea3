/*
 * Shows one ranking list taken from a FetchRankResult passed in its arguments. Rank 1 selects
 * rankingBooks, rank 2 selects hotSearchRanking and any other value selects newBookRanking. The
 * adapter created in onCreateView is used later by onActivityCreated and updateRankDatas.
 * updateRankDatas switches lists from the stored result and gender without fetching again.
 */
package com.daltedex.literaturemodule.book.store.rank

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.rank.adapter.StoreRankAdapter
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.log.Log

class StoreRankFragment : BaseFragment() {

    private var result: FetchRankResult? = null
    private var mAdapter: StoreRankAdapter? = null
    /**
     * Holds the gender read from the arguments so that later rank switches pass the same gender to
     * the adapter.
     */
    private var gender = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_list_recycler, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.layout_list_recycler)
        val layoutManager = LinearLayoutManager(context)
                .apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
        recyclerView.apply {
            setHasFixedSize(false)
            this.layoutManager = layoutManager
            mAdapter = StoreRankAdapter()
            adapter = mAdapter
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val bundle = arguments!!
        // The bundle is expected to come from newInstance, which always puts a result under this
        // key.
        result = bundle.getSerializable(KEY_RESULT) as FetchRankResult
        // When rankingBooks is null or empty, the method logs and returns early. The adapter then
        // stays empty, and gender keeps its default even if the other two lists hold data.
        if (result!!.rankingBooks == null
                || result!!.rankingBooks.isEmpty()) {
            Log.e(TAG, "onActivityCreated : param error !!! result=$result")
            return
        }

        // Here the gender defaults to 1, while the container defaults to 0. Both only apply when
        // the key is absent.
        gender = bundle.getInt(KEY_GENDER, 1)
        val rankId = bundle.getInt(KEY_RANK_ID, 1)

        when (rankId) {
            1 -> {
                mAdapter!!.updateDatas(result!!.rankingBooks, gender)
            }

            2 -> {
                mAdapter!!.updateDatas(result!!.hotSearchRanking, gender)
            }

            else -> {
                mAdapter!!.updateDatas(result!!.newBookRanking, gender)
            }
        }
    }

    /**
     * Called by the container when the radio selection changes. It reuses the result and gender
     * stored in onActivityCreated, so it depends on that method having filled them.
     */
    fun updateRankDatas(rankId: Int) {
        when (rankId) {
            1 -> {
                mAdapter!!.updateDatas(result!!.rankingBooks, gender)
            }

            2 -> {
                mAdapter!!.updateDatas(result!!.hotSearchRanking, gender)
            }

            else -> {
                mAdapter!!.updateDatas(result!!.newBookRanking, gender)
            }
        }
    }

    companion object {
        private const val KEY_RANK_ID = "rankId"
        private const val KEY_GENDER = "gender"
        private const val KEY_RESULT = "result"

        fun newInstance(result: FetchRankResult, gender: Int, rankId: Int): StoreRankFragment {
            val args = Bundle()
            args.putSerializable(KEY_RESULT, result)
            args.putInt(KEY_GENDER, gender)
            args.putInt(KEY_RANK_ID, rankId)
            val fragment = StoreRankFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
