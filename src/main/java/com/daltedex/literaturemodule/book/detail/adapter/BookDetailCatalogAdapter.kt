/*
 * Lists a book's chapters using one holder type. Each holder receives the ICatalogCallback given
 * at construction through the two-argument bind. updateData replaces the chapter list and reverse
 * flips its order in place, and each is followed by a full refresh.
 */
package com.daltedex.literaturemodule.book.detail.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.ICatalogCallback
import com.daltedex.literaturemodule.book.detail.holder.BookDetailCatalogHolder
import com.daltedex.literaturemodule.data.net.module.book.ChapterBean
import com.daltedex.literaturemodule.global.base.BaseHolder

class BookDetailCatalogAdapter(
    private val mICatalogCallback: ICatalogCallback
) : RecyclerView.Adapter<BaseHolder<ChapterBean>>() {

    private val mDatas: MutableList<ChapterBean> = arrayListOf()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseHolder<ChapterBean> {
      val view = LayoutInflater.from(viewGroup.context)
          .inflate(R.layout.holder_book_catalog, viewGroup, false)

      return BookDetailCatalogHolder(view) as BaseHolder<ChapterBean>
    }

    override fun onBindViewHolder(holder: BaseHolder<ChapterBean>, position: Int) {
        holder.bind(mDatas[position], mICatalogCallback)
    }

    override fun getItemCount(): Int {
       return mDatas.size
    }

    fun updateData(chapters: List<ChapterBean>) {
        mDatas.clear()
        mDatas.addAll(chapters)
        notifyDataSetChanged()
    }

    /**
     * An empty list returns early without notifying, because there is nothing to reorder. Calling
     * it twice restores the original order.
     */
    fun reverse() {
        if (mDatas.isNullOrEmpty()) return
        mDatas.reverse()
        notifyDataSetChanged()
    }
}
