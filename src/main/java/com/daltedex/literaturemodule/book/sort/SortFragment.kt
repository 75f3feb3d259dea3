/*
 * Shows one sort module as a two-column grid. newInstance stores the BookSortModuleBean in the
 * arguments under "module". onActivityCreated reads it back, wraps each classification as a
 * SortBook DataWrapper and passes the list to the private adapter. The adapter creates a
 * SortListHolder per cell and hands each its wrapper.
 */
package com.daltedex.literaturemodule.book.sort

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.sort.BookSortModuleBean
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.base.BaseHolder

/**
 * One page of the category pager: the classifications of one sort module, two to a row, each a
 * SortListHolder that opens that classification's ranking.
 */
class SortFragment : BaseFragment() {

    companion object {
        fun newInstance(bean: BookSortModuleBean): SortFragment {
            val args = Bundle()
            // The key must match the one read back in onActivityCreated.
            args.putSerializable("module", bean)
            val fragment = SortFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The adapter belongs to the fragment, not the view, so the same instance is set on each
     * RecyclerView the fragment inflates.
     */
    private val mAdapter = SortListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_sort, container, false)
        val recycler = view.findViewById<RecyclerView>(R.id.frag_sort_recycler)
        recycler.setHasFixedSize(false)
        // Two spans give two classifications to a row.
        recycler.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        recycler.adapter = mAdapter
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no arguments or no "module" entry the cast yields null and the grid stays as it
        // was; a value of another type throws ClassCastException.
        val bean = arguments?.getSerializable("module") as BookSortModuleBean? ?: return
        val datas = ArrayList<DataWrapper>()
        // A null list of classifications leaves datas empty, so updateData clears the grid.
        bean.classficationBooks?.forEach {
            datas.add(DataWrapper(it, DataWrapperKind.SortBook))
        }
        mAdapter.updateData(datas)
    }

    private class SortListAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {

        private val mDatas = mutableListOf<DataWrapper>()

        fun updateData(datas: List<DataWrapper>) {
            // Clearing first means passing mDatas itself would empty the adapter.
            mDatas.clear()
            mDatas.addAll(datas)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseHolder<DataWrapper> {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.holder_sort_list, viewGroup, false)
            return SortListHolder(view)
        }

        override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int) {
            holder.bind(mDatas[position])
        }

        override fun getItemCount(): Int {
            return mDatas.size
        }
    }
}
