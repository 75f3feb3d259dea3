/*
 * Backs the catalog ListView with chapters, building or recycling CatalogItem rows in getView.
 * updateData stores the list, theme and listener that getView force-unwraps, so it must be called
 * first. reverse, notifyReadTheme and notifyCurChapter then reorder, retheme or re-flag the rows
 * and redraw them.
 */
package com.daltedex.literaturemodule.book.read.catalog

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.global.App

class CatalogListAdapter : BaseAdapter() {


    private val mDatas = mutableListOf<Chapter>()
    private var mOnClickCatalogListener: OnClickCatalogListener?=null
    private var mTheme:ReadTheme?=null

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

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses convertView, which can only be a CatalogItem built here, so only new rows are
        // created.
        val item = if (convertView==null){
            CatalogItem(App.context)
        }else{
            convertView as CatalogItem
        }
        item.bind(mDatas[pos],mTheme!!,mOnClickCatalogListener!!)
        return item
    }

    override fun getItem(p: Int): Any = mDatas[p]

    /**
     * Row ids are just positions, so a chapter's id changes after reverse.
     */
    override fun getItemId(p0: Int) = p0.toLong()

    override fun getCount() = mDatas.size

    fun notifyReadTheme(theme:ReadTheme) {
        mTheme = theme
        notifyDataSetChanged()
    }

    fun notifyCurChapter(chapterId: Long) {
        val size = mDatas.size
        for (i in 0 until size){
            // Only chapters whose id equals the argument stay flagged.
            mDatas[i].apply {
                mIsCurRead = this.chapterId == chapterId
            }
        }
        notifyDataSetChanged()
    }
}
