/*
 * Feeds a list of sort items into a grid, inflating one holder per item and giving each holder its
 * item, the entrance value and the selection listener so the holder can report choices back.
 */
package com.daltedex.literaturemodule.user.mine.interest

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.sort.SortItemBean
import com.daltedex.literaturemodule.global.base.BaseHolder

class ReadInterestAdapter(sortList: List<SortItemBean>, private val mListener: ISelectBookListener, private var mEntrance: Int) : RecyclerView.Adapter<BaseHolder<SortItemBean>>() {

    /**
     * This is a copy of the given list, so later changes to the caller's list do not reach the
     * grid.
     */
    private val mDatas: MutableList<SortItemBean> = sortList.toMutableList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<SortItemBean> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_read_interest, parent, false)

        return ReadInterestHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder<SortItemBean>, position: Int) {
        holder.bind(mDatas[position], mEntrance, mListener)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }
}
