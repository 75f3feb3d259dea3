/*
 * Shows the merged store rows in a vertical RecyclerView through StoreAdapter, and wires the
 * search and lottery entry buttons. The list may arrive through newInstance or update before the
 * view exists, so mDatas holds it until onActivityCreated passes it to the adapter. hideReadSet
 * edits the adapter's own data directly.
 */
package com.daltedex.literaturemodule.book.store

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.adapter.StoreAdapter
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseFragment

class StoreFragment : BaseFragment() {

    companion object {
        /**
         * The list is stored by reference in a field, not in the arguments Bundle.
         */
        fun newInstance(list: List<DataWrapper>): StoreFragment {
            val fragment = StoreFragment()
            fragment.mDatas = list
            return fragment
        }
    }

    private var mAdapter: StoreAdapter? = null
    /**
     * The latest list handed in, kept so that it can be applied once the adapter exists.
     */
    private var mDatas: List<DataWrapper>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_store, container, false)
        val recycler = view.findViewById<RecyclerView>(R.id.layout_list_recycler)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycler.apply {
            setHasFixedSize(false)
            layoutManager = manager
            mAdapter = StoreAdapter()
            adapter = mAdapter
        }

        view.findViewById<View>(R.id.novel_search_bt).setOnClickListener {
            IntentHelper.toSearch(it.context)
        }

        view.findViewById<View>(R.id.lottery_entrance).setOnClickListener {
            IntentHelper.toWelfare(it.context)
            Stat.record("path_reward", "key_reward_store", "click")
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // newInstance runs before onCreateView creates mAdapter, so the list given there is passed
        // to the adapter only at this point.
        if (mDatas != null) {
            mDatas?.let {
                mAdapter!!.updateData(it)
            }
        }
    }

    /**
     * Before onCreateView, only mDatas is updated, and onActivityCreated applies it later.
     */
    fun update(datas: List<DataWrapper>) {
        mDatas = datas
        if (mAdapter != null) {
            mAdapter?.updateData(mDatas!!)
        }
    }

    /**
     * Removes the first reading preference row from the adapter data and redraws the whole list;
     * mAdapter must already exist.
     */
    fun hideReadSet() {
        for (wrapper in mAdapter!!.data) {
            if (wrapper.kind == DataWrapperKind.StoreReadingSetting) {
                mAdapter!!.data.remove(wrapper)
                // Stopping right after the removal avoids continuing the for-loop iterator over a
                // list that has just changed.
                break
            }
        }
        mAdapter!!.notifyDataSetChanged()
    }
}
