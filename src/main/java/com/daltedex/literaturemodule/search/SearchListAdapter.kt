/*
 * Feeds a RecyclerView from a list of DataWrapper items, where each item of kind SearchBook is
 * shown by a SearchListHolder inflated from search_book_holder.
 */
package com.daltedex.literaturemodule.search

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseHolder

import java.util.ArrayList

class SearchListAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {

    var mDatas: MutableList<DataWrapper> = ArrayList()

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not reach the view, then asks the RecyclerView to redraw every row.
     */
    fun updateData(datas: List<DataWrapper>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<DataWrapper> {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.search_book_holder, parent, false)
                return SearchListHolder(view)
            }
            else -> {
                throw IllegalArgumentException("wrong holder type !!!")
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun getItemCount(): Int = mDatas.size

    /**
     * SearchBook items map to view type 0; any other kind maps to 1, which onCreateViewHolder
     * rejects by throwing IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDatas[position].kind == DataWrapperKind.SearchBook) {
            0
        } else {
            1
        }
    }
}
