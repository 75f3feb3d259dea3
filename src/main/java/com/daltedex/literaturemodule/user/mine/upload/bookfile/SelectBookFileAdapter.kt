/*
 * Keeps its own copy of the file list for a RecyclerView. It inflates one HolderSelectBookFile per
 * row from holder_select_book_file and binds each row to its FileBean and to the listener given at
 * construction, so every row tap reaches that one listener.
 */
package com.daltedex.literaturemodule.user.mine.upload.bookfile

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseHolder

class SelectBookFileAdapter(private val mOnClickBookFileListener: OnClickBookFileListener)
    : RecyclerView.Adapter<BaseHolder<FileBean>>() {
    companion object {
        private const val TAG = "SelectBookFileAdapter"
    }


    private val mDatas = mutableListOf<FileBean>()

    /**
     * Replaces the whole list rather than merging into it, and an empty list clears the view.
     * Because the items are copied into mDatas, later adds or removes on the caller's list do not
     * show until the next call.
     */
    fun updateData(files: List<FileBean>) {
        mDatas.clear()
        mDatas.addAll(files)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<FileBean> {
        return HolderSelectBookFile(
                LayoutInflater.from(parent.context).inflate(R.layout.holder_select_book_file, parent, false))
    }

    override fun onBindViewHolder(holder: BaseHolder<FileBean>, position: Int) {
        holder.bind(mDatas[position], mOnClickBookFileListener)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }
}
