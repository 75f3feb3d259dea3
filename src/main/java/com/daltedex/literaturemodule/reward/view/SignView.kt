/*
 * Draws a seven-day sign-in progress row with one inflated cell per day, each showing a day label
 * and a points value from the config. Every updateView call clears and rebuilds all seven cells.
 * It works out from the total sign-in count which day of the current seven-day cycle has been
 * reached. Earlier days are styled as signed, the reached day is enlarged with dots, and later
 * days are styled as unsigned. showDot is the helper that toggles the three dot markers of a cell
 * together.
 */
package com.daltedex.literaturemodule.reward.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInDetailsBean
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.ResUtil

class SignView(context: Context?, attrs:AttributeSet) : LinearLayout(context, attrs){
    /**
     * dayToPointsConfig must hold at least seven entries, because day d reads index d-1.
     */
    fun updateView(signInDetails: SignInDetailsBean, mSignedTime: Int) {
        // The seven day views are rebuilt on every update.
        removeAllViews()
        val signInConfig = signInDetails.dayToPointsConfig
        // Day reached within the current 7-day cycle, 0 when nothing has been signed yet
        val signed = mSignedTime % 7
        // Maps the count into 1..7: a count of 9 gives 2, and a count of 14 gives 0, which becomes
        // 7, so a completed week shows every day signed.
        var longDay = if(signed == 0){
            7
        }else{
            signed
        }
        // A count of zero is forced to 0 so that no day is marked; without this step it would
        // become 7 and look like a full week.
        longDay = if(mSignedTime == 0) 0 else longDay

        for (d in 1..7) {
            val pointsBean = signInConfig[d-1];
            val pointsView = LayoutInflater.from(context).inflate(R.layout.sign_welfare_list_view, this, false)
            var lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.weight = 1f
            lp.gravity = Gravity.CENTER_VERTICAL
            val leftView = pointsView.findViewById<View>(R.id.line_left)
            val rightView = pointsView.findViewById<View>(R.id.line_right)
            val dayView = pointsView.findViewById<View>(R.id.day) as TextView
            val pointsTv = pointsView.findViewById<View>(R.id.line_point_points_tv) as TextView
            // These are pointsTv's own params, changed in place below to size its circle before
            // the cell is added.
            val layoutParams = pointsTv.layoutParams
            // The label comes from the config entry's day value, not from the loop index.
            val day = String.format("%s天", pointsBean.day.toString())
            dayView.setText(day)
            // The connector line is removed before the first cell and after the last cell, so the
            // row has no loose ends.
            if (d == 1) leftView.visibility = View.GONE
            if (d == 7) rightView.visibility = View.GONE
            pointsTv.setText(pointsBean.points.toString())
            // With a count of 9 (longDay 2), day 1 gets the small signed style, day 2 gets the
            // 25dp circle with dots, and days 3 to 7 are unsigned with unmarked lines. A negative
            // count gives a negative longDay, so every day is unsigned.
            if (d <= longDay) {
                if(d == longDay) {
                    layoutParams.width = DimenUtil.dp2Px(25f)
                    layoutParams.height = DimenUtil.dp2Px(25f)
                    pointsTv.background = this.resources.getDrawable(R.drawable.sign_point_bg_signed_big)
                    pointsTv.textSize = 15f
                    showDot(pointsView, true)
                }else{
                    layoutParams.width = DimenUtil.dp2Px(20f)
                    layoutParams.height = DimenUtil.dp2Px(20f)
                    pointsTv.background = this.resources.getDrawable(R.drawable.sign_point_bg_signed_small)
                    pointsTv.textSize = 9f
                    showDot(pointsView, false)
                }
                leftView.setBackgroundColor(ResUtil.getColor(R.color.sign_list_line_mark))
                rightView.setBackgroundColor(ResUtil.getColor(R.color.sign_list_line_mark))

            } else {
                layoutParams.width = DimenUtil.dp2Px(20f)
                layoutParams.height = DimenUtil.dp2Px(20f)
                pointsTv.background = this.resources.getDrawable(R.drawable.sign_point_bg_unsign)
                pointsTv.textSize = 9f
                showDot(pointsView, false)
                leftView.setBackgroundColor(ResUtil.getColor(R.color.sign_list_line_unmark))
                rightView.setBackgroundColor(ResUtil.getColor(R.color.sign_list_line_unmark))
            }
            addView(pointsView, lp)
        }
    }

    private fun showDot(pointsView: View, show: Boolean) {
        // The dots show only on the reached day.
        pointsView.findViewById<View>(R.id.dot_1).visibility = if(show) View.VISIBLE else View.GONE
        pointsView.findViewById<View>(R.id.dot_2).visibility = if(show) View.VISIBLE else View.GONE
        pointsView.findViewById<View>(R.id.dot_3).visibility = if(show) View.VISIBLE else View.GONE
    }
}
