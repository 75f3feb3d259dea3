/*
 * Feeds a list of rule strings to a RecyclerView, one row per string. setData copies the given
 * list and redraws every row, and each row is a RulesHolder inflated from frag_rules_item.
 */
package com.daltedex.literaturemodule.reward.lottery.dialog

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseHolder

class RulesAdapter : RecyclerView.Adapter<BaseHolder<String>>() {

    private val mData: ArrayList<String> by lazy {
        ArrayList<String>()
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list, so
     * later changes to the argument do not reach the rows.
     */
    fun setData(data : ArrayList<String>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder<String>, position: Int) {
        holder.bind(mData[position], mData, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<String> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.frag_rules_item, parent, false)
        return RulesHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

}
