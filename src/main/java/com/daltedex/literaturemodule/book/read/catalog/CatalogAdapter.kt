/*
 * Feeds a chapter list to a RecyclerView as HolderCatalog rows. updateData must run before any row
 * binds, because onBindViewHolder force-unwraps the theme and listener that it stores. After that,
 * reverse, notifyReadTheme and notifyCurChapter reorder the list, swap the theme or move the
 * highlight, and redraw every row.
 */
package com.daltedex.literaturemodule.book.read.catalog

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.global.base.BaseHolder

class CatalogAdapter : RecyclerView.Adapter<BaseHolder<Chapter>>() {

    private val mDatas = mutableListOf<Chapter>()
    private var mOnClickCatalogListener: OnClickCatalogListener?=null
    private var mTheme:ReadTheme?=null

    /**
     * Copies the chapters into the adapter's own list. The Chapter objects themselves stay shared
     * with the caller.
     */
    fun updateData(chapters:MutableList<Chapter>, listener: OnClickCatalogListener,theme:ReadTheme){
        mOnClickCatalogListener = listener
        mDatas.clear()
        mDatas.addAll(chapters)
        notifyDataSetChanged()
        mTheme = theme
    }


    fun reverse(){
        if(mDatas.isEmpty()) return
        mDatas.reverse()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): BaseHolder<Chapter> {
        return HolderCatalog(LayoutInflater.from(parent.context)
            .inflate(R.layout.holder_catalogue, parent, false))
    }

    override fun onBindViewHolder(holder: BaseHolder<Chapter>, p1: Int) {
        holder.bind(mDatas[p1],mTheme!!,mOnClickCatalogListener!!)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    fun notifyReadTheme(theme:ReadTheme) {
        mTheme = theme
        notifyDataSetChanged()
    }

    fun notifyCurChapter(chapterId: Long) {
        val size = mDatas.size
        for (i in 0 until size){
            mDatas[i].apply {
                // Clears the flag on every chapter except those whose id matches. With ids 3, 4, 5
                // and argument 4, only the middle row is highlighted.
                mIsCurRead = this.chapterId == chapterId
            }
        }
        notifyDataSetChanged()
    }
}
