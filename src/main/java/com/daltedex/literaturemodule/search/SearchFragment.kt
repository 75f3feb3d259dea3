/*
 * Shows a vertical list of book search results. newInstance keeps the result list in mBookList,
 * onCreateView builds the RecyclerView and its SearchListAdapter, and onActivityCreated passes the
 * stored list to bind. bind wraps each result as a DataWrapper of kind SearchBook so the adapter
 * can show it. bind has an effect only after onCreateView, because it does nothing while mAdapter
 * is null.
 */
package com.daltedex.literaturemodule.search

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.search.SearchBook
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseFragment

import java.util.ArrayList

class SearchFragment : BaseFragment() {

    companion object {
        /**
         * The list is kept only in a field here, not in the fragment arguments, and is shown once
         * onActivityCreated runs.
         */
        fun newInstance(list: List<SearchBook.ResultBean>): SearchFragment {
            return SearchFragment().also {
                it.mBookList = list
            }
        }
    }

    var mAdapter: SearchListAdapter? = null
    var mBookList: List<SearchBook.ResultBean>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.frag_search, container, false)
        rootView.findViewById<RecyclerView>(R.id.recycler).apply {
            val layoutManager = LinearLayoutManager(this@SearchFragment.context)
            layoutManager.orientation = RecyclerView.VERTICAL
            setHasFixedSize(false)
            setLayoutManager(layoutManager)
            mAdapter = SearchListAdapter()
            adapter = mAdapter
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mBookList?.let { bind(it) }
    }

    /**
     * Replaces the adapter contents with books in the same order; mBookList is updated only when
     * the adapter exists, so a call before onCreateView changes nothing.
     */
    fun bind(books: List<SearchBook.ResultBean>) {
        mAdapter?.run {
            mBookList = books
            updateData(ArrayList<DataWrapper>().also {
                books.forEach { bean ->
                    it.add(DataWrapper(bean, DataWrapperKind.SearchBook))
                }
            })
        }
    }

}
