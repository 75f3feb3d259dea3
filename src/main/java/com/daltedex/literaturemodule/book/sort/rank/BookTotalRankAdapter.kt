/*
 * RecyclerView adapter for the rank list, which keeps its own copy of the books. A position gets
 * view type 1 (the bottom row) when its bookDesc equals the marker text, and type 0 (a ranked
 * book) otherwise. onCreateViewHolder maps those types to BookTotalRankBottomHolder and
 * BookTotalRankHolder.
 */
package com.daltedex.literaturemodule.book.sort.rank

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.base.BaseHolder

class BookTotalRankAdapter : RecyclerView.Adapter<BaseHolder<BookDetailBean>>() {

    var mDatas = mutableListOf<BookDetailBean>()

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter until
     * updateData runs again.
     */
    fun updateData(datas: List<BookDetailBean>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseHolder<BookDetailBean> {
        val inflater = LayoutInflater.from(viewGroup.context)
        val holder: BaseHolder<BookDetailBean>
        when (i) {
            0 -> {
                val itemView = inflater.inflate(R.layout.holder_book_total_rank, viewGroup, false)
                holder = BookTotalRankHolder(itemView)
            }
            1 -> {
                val itemView1 = inflater.inflate(R.layout.holder_book_total_rank_bottom, viewGroup, false)
                holder = BookTotalRankBottomHolder(itemView1)
            }
            else -> throw IllegalArgumentException("wrong holder type !!!")
        }
        return holder
    }

    override fun onBindViewHolder(bookTotalRankHolder: BaseHolder<BookDetailBean>, i: Int) {
        bookTotalRankHolder.bind(mDatas[i])
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (mDatas[position].bookDesc == "thisisabottom") 1 else 0
    }
}
