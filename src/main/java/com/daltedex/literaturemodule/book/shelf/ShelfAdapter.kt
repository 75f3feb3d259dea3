/*
 * Feeds the shelf RecyclerView from a flat list of DataWrapper items. getItemViewType maps each
 * item's kind to a view type, onCreateViewHolder inflates the layout and builds the holder for
 * that type, and onBindViewHolder hands the item at that position to the holder's bind.
 */
package com.daltedex.literaturemodule.book.shelf

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.global.log.Log

class ShelfAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {
    private val mDatas: MutableList<DataWrapper> = mutableListOf()


    /**
     * Replaces the whole list and redraws every row, with no diffing, so callers must pass the
     * full merged list each time.
     */
    fun updateData(datas: List<DataWrapper>) {
        Log.d("${TAG} updateData : size=${datas.size}")
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<DataWrapper> {
        val inflater = LayoutInflater.from(parent.context)
        val holder: BaseHolder<DataWrapper>
        if (viewType == 0) {
            val itemView = inflater.inflate(R.layout.holder_shelf_book, parent, false)
            holder = ShelfBookHolder(itemView) as BaseHolder<DataWrapper>
        } else if(viewType == 2){
            val itemView = inflater.inflate(R.layout.holder_shelf_ad, parent, false)
            holder = ShelfAdHolder(itemView)
        }else {
            // Any type other than 0 or 2 gets the add-book tile; getItemViewType only produces 1
            // here.
            val itemView = inflater.inflate(R.layout.holder_shelf_add, parent, false)
            holder = ShelfAddHolder(itemView)
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(position: Int): Int {
        val dataWrapper = mDatas[position]
        // Kinds are compared by identity: ShelfAdd gives 1, ShelfAd gives 2, and every other kind,
        // ShelfBook included, falls to 0.
        when {
            dataWrapper.kind === DataWrapperKind.ShelfAdd -> return 1
            dataWrapper.kind === DataWrapperKind.ShelfAd -> return 2
            else -> return 0
        }
    }

    companion object {
        private val TAG = "ShelfAdapter"
    }
}
