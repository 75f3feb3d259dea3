/*
 * Feeds the reading-record RecyclerView through an AsyncListDiffer. Each change is submitted as a
 * new list and diffed against the current one with DiffUtilItemCallback. setData and sortData
 * replace the whole list, removeData drops one row and reports when none remain, and clear submits
 * null. Every row uses the single holder type, wired to readRecordCallback.
 */
package com.daltedex.literaturemodule.user.mine.record

import android.support.v7.recyclerview.extensions.AsyncListDiffer
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.user.mine.record.callback.IReadRecordCallback

class ReadingRecordAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {

    /**
     * currentList is the source for counts and binding. It is replaced only after the diff, which
     * runs off the main thread, finishes.
     */
    private val mDiffer = AsyncListDiffer(this, DiffUtilItemCallback())

    /**
     * Passed to each holder when it is created, so it must be set before the first rows are laid
     * out.
     */
    var readRecordCallback: IReadRecordCallback? = null

    fun setData(data: List<DataWrapper>) {
        // A fresh copy is submitted because AsyncListDiffer ignores a list that is the same
        // instance as its current one.
        val list = ArrayList<DataWrapper>()
        list.addAll(data)
        mDiffer.submitList(list)
    }

    fun sortData(result: ArrayList<DataWrapper>) {
        val list = ArrayList<DataWrapper>()
        list.addAll(result)
        mDiffer.submitList(list);
    }

    fun removeData(position: Int) {
        val list = ArrayList<DataWrapper>()
        list.addAll(mDiffer.currentList)
        list.removeAt(position)
        mDiffer.submitList(list)
        // The check uses the new local list, because currentList may still hold the old rows while
        // the diff runs. Example: with one row, removeData(0) leaves an empty list, and
        // adapterNoItem fires.
        if (list.isEmpty()) {
            readRecordCallback?.adapterNoItem()
        }
    }

    fun clear() {
        // Submitting null empties currentList, so getItemCount returns 0.
        mDiffer.submitList(null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<DataWrapper> {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View
        val baseHolder: BaseHolder<DataWrapper>
        when (viewType) {
            0 -> {
                view = layoutInflater.inflate(R.layout.holder_reading_record_item, parent, false)
                baseHolder = ReadingRecordHolder(view, readRecordCallback)
            }
            else -> {
                // getItemViewType only returns 0, so this branch is reached only for an unexpected
                // type.
                throw IllegalArgumentException("wrong holder type !!!")
            }
        }
        return baseHolder
    }

    override fun getItemViewType(position: Int): Int {
        // every item is shown with the single reading-record holder type
        mDiffer.currentList[position].kind
        return 0
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int) {
        val data = mDiffer.currentList[position]
        holder.bind(data, position)
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int, payloads: MutableList<Any>) {
        val data = mDiffer.currentList[position]
        // Payloads are empty when the diff supplied none, for example when getChangePayload
        // returned null. In that case the row is fully bound; otherwise the holder receives the
        // payload bundles for a partial update.
        if (payloads.isEmpty()) {
            holder.bind(data, position)
        } else {
            holder.bind(data, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return mDiffer.currentList.size
    }
}
