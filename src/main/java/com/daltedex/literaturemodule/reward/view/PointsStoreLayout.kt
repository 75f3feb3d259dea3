/*
 * Shows up to three points-store entries as tappable rows, plus a look-more link to the points
 * redeem screen. updateView rebuilds the rows from the first three items and tags each row with
 * its PointsStoreInfo. onClick reads that tag's type: 6 opens points redeem, 7 opens the lottery,
 * and any other type does nothing. Each navigation records a stat, and mFromTag is passed along
 * unchanged.
 */
package com.daltedex.literaturemodule.reward.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.welfare.PointsStoreInfo
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.utils.ImageUtil

class PointsStoreLayout(context: Context?,attrs:AttributeSet?) : FrameLayout(context,attrs),View.OnClickListener {


    private var mLineContainer: LinearLayout? = null

    private lateinit var mLookMore:TextView

    /**
     * Passed as-is to the redeem and lottery screens; it stays -1 until the host sets it.
     */
    var mFromTag = -1

    init{
        View.inflate(context, R.layout.reward_points_store_view,this)
        mLineContainer = findViewById(R.id.ll_store_container)
        mLookMore = findViewById(R.id.tv_look_more)
        mLookMore.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View) {
                IntentHelper.toPointsRedeem(v.context, mFromTag)
                Stat.record("path_reward_v3", "key_welfare_center_go_more", "click")
            }

        })
    }

    fun updateView(storeInfo:List<PointsStoreInfo>){
        // Example: five items show the first three, two items show both, and an empty list leaves
        // the container empty.
        val infoList = storeInfo.take(3)
        mLineContainer?.removeAllViews()
        for(info in infoList){
            val view = LayoutInflater.from(context).inflate(R.layout.item_points_store_layout, mLineContainer, false)
            val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
            ImageUtil.load(info.showImage, ivIcon)
            val ivHot: ImageView = view.findViewById(R.id.iv_hot)
            // The hot badge appears only on type 7 entries, which are the ones that open the
            // lottery.
            ivHot.visibility = if(info.type == 7) View.VISIBLE else View.GONE
            val tvTitle: TextView = view.findViewById(R.id.tv_title)
            tvTitle.setText(info.title)
            val tvRedeem: TextView = view.findViewById(R.id.tv_redeem)
            tvRedeem.setText(info.button)
            // The whole row is the click target, and onClick reads this tag back.
            view.tag = info
            view.setOnClickListener(this)
            mLineContainer?.addView(view)
        }
    }

    override fun onClick(v: View?) {
        v ?: return
        val tag = v.tag as PointsStoreInfo
        when(tag.type){
            //跳转积分兑换页
            6 -> {
                IntentHelper.toPointsRedeem(v.context, mFromTag)
                // Both branches open the same screen; only the recorded stat key changes with the
                // title text.
                if(tag.title.contains("免广告特权")){
                    Stat.record("path_reward_v3", "key_welfare_center_go_free_ad", "click")
                }else{
                    Stat.record("path_reward_v3", "key_welfare_center_go_exchange_pieces", "click")
                }
            }
            //跳转抽奖页
            7 -> {
                IntentHelper.toLottery(v.context, mFromTag)
                Stat.record("path_reward_v3", "key_welfare_center_go_lottery", "click")
            }
        }
    }
}
