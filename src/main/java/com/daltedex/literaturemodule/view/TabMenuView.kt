/*
 * One bottom tab whose index comes from the index_tab XML attribute, defaulting to 0. The index
 * picks a fixed title and icon. Clicks report that index to the listener set by bind.
 * setCurrentTab toggles the selected state of icon and title by comparing indices.
 */
package com.daltedex.literaturemodule.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.utils.ClickUtil

/**
 *
 * TabBottom中单个Tab的控件
 *
 */
class TabMenuView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?=null,
        defStyle: Int=0
) : LinearLayout(context, attrs, defStyle), View.OnClickListener {

    private val mId: Int
    private val mTitle: TextView
    private val mImage: ImageView
    private var mOnMenuItemClickListener: OnMenuItemClickListener? = null

    init {
        View.inflate(context, R.layout.layout_tab_menu, this)
        // Uses defStyle as the default style attribute. The TypedArray is recycled right after its
        // one value is read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabMenuView, defStyle, 0)
        mId = typedArray.getInt(R.styleable.TabMenuView_index_tab, 0)
        typedArray.recycle()

        mImage = findViewById(R.id.layout_tab_menu_image)!!
        mTitle = findViewById(R.id.layout_tab_menu_title)!!

        setOnClickListener(this)
        // Indices outside 0–3 leave the title and image as the inflated layout defines them.
        when (mId) {
            0 -> {
                mTitle.text = "书架"
                mImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.select_main_tab_shelf))
            }
            1 -> {
                mTitle.text = "书城"
                mImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.select_main_tab_store))
            }
            2 -> {
                mTitle.text = "分类"
                mImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.select_main_tab_sort))
            }
            3 -> {
                mTitle.text = "我"
                mImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.select_main_tab_mine))
            }
        }
    }

    fun bind(listener: OnMenuItemClickListener) {
        mOnMenuItemClickListener = listener
    }

    override fun onClick(v: View) {
        // Drops the click whenever ClickUtil.isFastClick(300L) returns true, so the listener is
        // not notified.
        if (ClickUtil.isFastClick(300L)) {
            return
        }
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener!!.onMenuItemClick(mId)
        }
    }

    fun setCurrentTab(id: Int) {
        // The selected state is set on image and title alike, so any state-dependent styling on
        // either changes together.
        mImage.isSelected = (id == mId)
        mTitle.isSelected = (id == mId)
    }
}
