/*
 * Wraps a holder_catalogue row for the RecyclerView adapter. It looks up the title and divider
 * once and listens for clicks on the whole row. bind paints the row for the theme and highlight
 * flag, and keeps the chapter and listener that onClick reports back.
 */
package com.daltedex.literaturemodule.book.read.catalog

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ResUtil

class HolderCatalog(view:View) : BaseHolder<Chapter>(view),View.OnClickListener{

    private val mDivider: View
    private val mTitle: TextView

    private var mChapter:Chapter?=null
    private var mOnClickCatalogListener: OnClickCatalogListener?=null

    init {
        mTitle = view.findViewById(R.id.holder_catalogue_title)
        mDivider = view.findViewById(R.id.holder_catalogue_divider)
        view.setOnClickListener(this)
    }

    /**
     * Does nothing until bind has supplied a listener.
     */
    override fun onClick(v: View) {
        if (mOnClickCatalogListener!=null){
            mOnClickCatalogListener!!.onClickCatalogChapter(mChapter!!)
        }
    }

    /**
     * Calls BaseHolder's bind first. It then expects any0 to be a ReadTheme and any1 an
     * OnClickCatalogListener, and throws on any other type. Every theme other than BLACK renders
     * with WHITE's background and the lighter divider.
     */
    override fun bind(t: Chapter, any0: Any, any1: Any) {
        super.bind(t, any0, any1)
        mChapter = t
        mTitle.text = t.title
        any0 as ReadTheme
        if (any0 == ReadTheme.BLACK){
            itemView.setBackground(ResUtil.getDrawable(any0.mBackgroundColor))
            mDivider.setBackgroundColor(Color.parseColor("#2a2a2a"))
        }else{
            itemView.setBackground(ResUtil.getDrawable(ReadTheme.WHITE.mBackgroundColor))
            mDivider.setBackgroundColor(Color.parseColor("#eeeeee"))
        }
        // The current chapter's title gets a fixed highlight color instead of the theme's text
        // color.
        if (t.mIsCurRead)
            mTitle.setTextColor(Color.parseColor("#e45757"))
        else
            mTitle.setTextColor(any0.mTextColor)

        mOnClickCatalogListener = any1 as OnClickCatalogListener
    }

}
