/*
 * Clickable entry banner that opens the welfare screen and records a click statistic. The layout
 * is inflated once in init. Later, updateUI sets the title and uses a type code either to choose a
 * background and icon or to hide the banner.
 */
package com.daltedex.literaturemodule.reward.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper

class RewardEntranceView(context: Context?, attrs:AttributeSet?) : FrameLayout(context!!, attrs),View.OnClickListener{
    var mRewardTitle: TextView?
    var mRewardImgBg: ImageView?
    var mType: String? = null
    val mRewardRootView: LinearLayout

    companion object{
        const val TO_WELFARE_REQUEST_CODE = 10000
    }

    init {
        View.inflate(context, R.layout.reward_entrance,this)
        mRewardRootView = findViewById(R.id.rl_root)
        mRewardTitle = findViewById(R.id.tv_entrance_title) as TextView?
        mRewardImgBg = findViewById(R.id.iv_entrance_img) as ImageView?
        this.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The cast requires the view to be created with an Activity context; with any other
        // context it throws ClassCastException.
        IntentHelper.toWelfare(context as Activity, 0)
        Stat.record("path_reward_v3", "key_welfare_center_reading_entrance", "click")
    }

    /**
     * Types "1" and "2" differ only in background and share the same icon, and "0" hides the
     * banner. Any other value leaves the background, icon and visibility unchanged, although the
     * title and mType are still updated.
     */
    fun updateUI(type: String, title: String) {
        mRewardTitle?.setText(title)
        mType = type
        when(mType) {
            "1"-> {
                mRewardRootView.setBackground(resources.getDrawable(R.drawable.bg_welfare_read_entrance_1))
                mRewardImgBg?.setImageResource(R.drawable.ic_welfare_read_entrance_1)
                this.setVisibility(View.VISIBLE)
            }
            "2"-> {
                mRewardRootView.setBackground(resources.getDrawable(R.drawable.bg_welfare_read_entrance_2))
                mRewardImgBg?.setImageResource(R.drawable.ic_welfare_read_entrance_1)
                this.setVisibility(View.VISIBLE)
            }
            "0"-> {
                this.setVisibility(View.GONE)
            }
        }
    }
}
