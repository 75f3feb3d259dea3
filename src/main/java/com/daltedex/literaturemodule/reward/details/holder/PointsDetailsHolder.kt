/*
 * Binds one points record to a row by copying its title, date and change into three text views,
 * which are looked up once at construction; the record is also kept in mDetailsBean.
 */
package com.daltedex.literaturemodule.reward.details.holder

import android.view.View
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsBean
import com.daltedex.literaturemodule.global.base.BaseHolder

class PointsDetailsHolder(itemView: View) : BaseHolder<PointsDetailsBean>(itemView),
    View.OnClickListener {

    private var mDetailsBean: PointsDetailsBean? = null
    private val mTitle: TextView = itemView.findViewById(R.id.holder_points_details_title)
    private val mDate: TextView = itemView.findViewById(R.id.holder_points_details_date)
    private val mPoints: TextView = itemView.findViewById(R.id.holder_points_details_points)

    /**
     * Registers the holder as the row's click listener only once, so binding the row to another
     * record adds no further listeners.
     */
    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
    }

    override fun bind(points: PointsDetailsBean) {
        mDetailsBean = points

        mTitle.text = points.title
        mDate.text = points.date
        mPoints.text = points.change
    }
}
