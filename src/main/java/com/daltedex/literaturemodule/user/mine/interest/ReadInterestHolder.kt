/*
 * Shows one interest category as a tappable label whose colours follow the bean's isLike flag, and
 * flips that flag on every tap. bind stores the bean, entrance value and listener that onClick
 * later uses, so bind must run before any click, or the null bean throws. Selecting a category
 * reports its id with true to the listener and records a stat event. Deselecting reports false and
 * records nothing.
 */
package com.daltedex.literaturemodule.user.mine.interest

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.sort.SortItemBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.base.BaseHolder

class ReadInterestHolder(itemView: View) : BaseHolder<SortItemBean>(itemView), View.OnClickListener {
    private val mName: TextView = itemView.findViewById(R.id.name)
    /**
     * Holds any0 cast to Int. A value that is not an Int gives null, which onClick treats like any
     * entrance other than 2.
     */
    private var mEntrance: Int? = 0
    private var itemBean: SortItemBean? = null
    private var mSelectBookListener: ISelectBookListener? = null

    init {
        mName.setOnClickListener(this)
    }

    override fun bind(t: SortItemBean, any0: Any, any1: Any) {
        // This is a safe cast: an argument that is not an ISelectBookListener leaves this null, so
        // clicks still toggle the label but notify nobody.
        mSelectBookListener = any1 as? ISelectBookListener
        itemBean = t
        mEntrance = any0 as? Int
        mName.text = itemBean?.Bclassification
        if (itemBean!!.isLike) {
            mName.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            mName.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_bg_red_radius4)
        } else {
            mName.setTextColor(ContextCompat.getColor(itemView.context, R.color.grey_720))
            mName.background = ContextCompat.getDrawable(itemView.context, R.drawable.select_bg_read_interest)
        }
    }

    override fun onClick(v: View) {
        if (!itemBean!!.isLike) {
            mName.setTextColor(ContextCompat.getColor(v.context, R.color.white))
            mName.background = ContextCompat.getDrawable(v.context, R.drawable.shape_bg_red_radius4)
            // The flag is written on the bound bean object itself, so the new state stays in the
            // caller's data and a later bind of the same bean shows it.
            itemBean!!.isLike = true
            if (mSelectBookListener != null) {
                mSelectBookListener!!.onSelect(itemBean!!.BclassificationId, true)
            }
            // Entrance 2 logs under the user path; null or any other value, such as the initial 0,
            // logs under the guide path.
            if (mEntrance != null && mEntrance == 2) {
                Stat.record("path_user", "key_user", "click_user_interest_sort_" + itemBean!!.Bclassification)
            } else {
                Stat.record("path_guide", "key_guide", "click_guide_interest_sort_" + itemBean!!.Bclassification)
            }
        } else {
            mName.setTextColor(ContextCompat.getColor(v.context, R.color.grey_720))
            mName.background = ContextCompat.getDrawable(v.context, R.drawable.select_bg_read_interest)
            itemBean!!.isLike = false
            if (mSelectBookListener != null) {
                mSelectBookListener!!.onSelect(itemBean!!.BclassificationId, false)
            }
        }
    }

}
