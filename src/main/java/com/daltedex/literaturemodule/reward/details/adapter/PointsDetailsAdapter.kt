/*
 * Shows a list of points records in a RecyclerView. The caller passes a list to updateData, the
 * adapter copies it into mDatas and redraws, and a PointsDetailsHolder binds each row. A row's
 * type depends only on whether the record's title is empty.
 */
package com.daltedex.literaturemodule.reward.details.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsBean
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.reward.details.holder.PointsDetailsHolder

/**
 * View types 0 and 1 share one holder; any other type makes onCreateViewHolder throw.
 */
class PointsDetailsAdapter : RecyclerView.Adapter<BaseHolder<PointsDetailsBean>>() {

    var mDatas: MutableList<PointsDetailsBean> = mutableListOf()

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not reach the rows until updateData is called again.
     */
    fun updateData(datas: List<PointsDetailsBean>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseHolder<PointsDetailsBean> {
        val inflate = LayoutInflater.from(parent.context)
        return when (viewType) {
            0, 1 -> {
                PointsDetailsHolder(
                    inflate.inflate(
                        R.layout.holder_points_details,
                        parent,
                        false
                    )
                )
            }
            else -> throw IllegalArgumentException("wrong holder type !!!")
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<PointsDetailsBean>, position: Int) {
        // Position indexes mDatas directly, so mDatas should only change through updateData, which
        // tells the view to redraw.
        holder.bind(mDatas[position])
    }

    override fun getItemCount(): Int = mDatas.size

    override fun getItemViewType(position: Int): Int {
        return if (mDatas[position].title == "") 1
        else 0
    }
}
