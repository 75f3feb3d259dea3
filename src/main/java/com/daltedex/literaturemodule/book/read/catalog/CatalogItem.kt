/*
 * Builds one catalog row as a standalone LinearLayout for ListView use, inflating holder_catalogue
 * into itself and acting as its own click listener. bind stores the chapter and listener that
 * onClick later reports, and paints the row for the given theme and highlight flag.
 */
package com.daltedex.literaturemodule.book.read.catalog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.utils.ResUtil

class CatalogItem(context: Context) : LinearLayout(context),View.OnClickListener {



    private val mTitle: TextView
    private val mDivider: View

    private var mChapter: Chapter?=null
    private var mOnClickCatalogListener: OnClickCatalogListener?=null

    override fun onClick(v: View) {
        if (mOnClickCatalogListener!=null){
            mOnClickCatalogListener!!.onClickCatalogChapter(mChapter!!)
        }
    }

    init {
        View.inflate(context,R.layout.holder_catalogue,this)
        mTitle = findViewById(R.id.holder_catalogue_title)
        mDivider = findViewById(R.id.holder_catalogue_divider)
        setOnClickListener(this)
    }


    /**
     * any0 must be a ReadTheme and any1 an OnClickCatalogListener, and the casts throw on any
     * other type. Any theme other than BLACK gets WHITE's background and the lighter divider.
     */
    fun bind(t: Chapter, any0: Any, any1: Any) {
        mChapter = t
        mTitle.text = t.title
        any0 as ReadTheme
        if (any0 == ReadTheme.BLACK){
              this.background = ResUtil.getDrawable(any0.mBackgroundColor)
            mDivider.setBackgroundColor(Color.parseColor("#2a2a2a"))
        }else{
              this.background = ResUtil.getDrawable(ReadTheme.WHITE.mBackgroundColor)
            mDivider.setBackgroundColor(Color.parseColor("#eeeeee"))
        }
        // The chapter flagged as currently read takes a fixed highlight color instead of the
        // theme's text color.
        if (t.mIsCurRead)
            mTitle.setTextColor(Color.parseColor("#e45757"))
        else
            mTitle.setTextColor(any0.mTextColor)

        mOnClickCatalogListener = any1 as OnClickCatalogListener
    }
}
