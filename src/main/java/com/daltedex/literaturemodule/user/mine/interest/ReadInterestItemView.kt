/*
 * A text view that acts as an interest label by itself: it toggles the bound bean's isLike flag on
 * each click and recolours itself to match. bind stores the bean, listener and entrance for
 * onClick, so a click before bind fails on the null bean. Each toggle passes the category id and
 * its new state to the listener, and only selecting also records a stat event.
 */
package com.daltedex.literaturemodule.user.mine.interest

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.sort.SortItemBean
import com.daltedex.literaturemodule.data.stat.Stat

class ReadInterestItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr), View.OnClickListener {

    private var itemBean: SortItemBean? = null
    private var mISelectBookListener: ISelectBookListener? = null
    private var mEntrance: Int = 0

    init {
        setOnClickListener(this)
    }

    fun bind(item: SortItemBean,
             o: Any,
             mEntrance: Int) {
        // This is a hard cast, unlike the holder's safe one: an argument that is not an
        // ISelectBookListener throws ClassCastException here instead of leaving the listener null.
        mISelectBookListener = o as ISelectBookListener
        gravity = Gravity.CENTER
        textSize = 13f
        this.mEntrance = mEntrance
        itemBean = item
        text = itemBean!!.Bclassification
        if (itemBean!!.isLike) {
            setTextColor(ContextCompat.getColor(context, R.color.white))
            background = ContextCompat.getDrawable(context, R.drawable.shape_bg_red_radius4)
        } else {
            setTextColor(ContextCompat.getColor(context, R.color.grey_720))
            background = ContextCompat.getDrawable(context, R.drawable.select_bg_read_interest)
        }
    }

    override fun onClick(v: View) {
        // isLike is read and written on the bean passed to bind, so the toggled state persists in
        // that shared object.
        if (!itemBean!!.isLike) {
            setTextColor(ContextCompat.getColor(context, R.color.white))
            background = ContextCompat.getDrawable(context, R.drawable.shape_bg_red_radius4)
            itemBean!!.isLike = true
            mISelectBookListener!!.onSelect(itemBean!!.BclassificationId, true)
            // Entrance 2, as passed to bind, selects the user-page stat path. Every other value,
            // including the default 0, logs under the guide path.
            if (mEntrance == 2) {
                Stat.record("path_user", "key_user", "click_user_interest_sort_" + itemBean!!.Bclassification)
            } else {
                Stat.record("path_guide", "key_guide", "click_guide_interest_sort_" + itemBean!!.Bclassification)
            }
        } else {
            setTextColor(ContextCompat.getColor(context, R.color.grey_720))
            background = ContextCompat.getDrawable(context, R.drawable.select_bg_read_interest)
            itemBean!!.isLike = false
            mISelectBookListener!!.onSelect(itemBean!!.BclassificationId, false)
        }
    }
}
