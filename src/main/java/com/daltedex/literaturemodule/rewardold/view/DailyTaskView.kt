/*
 * Shows a daily reading-task panel: inflating the layout binds the task list, read-time label,
 * sign description and sign button, and the sign button reports a stat and forwards to the
 * listener. updateUI builds one row per daily task from a RewardConfigResponse and marks the first
 * N rows as obtained, where N comes from the counters kept in RewardInfoHandler. The last config
 * is kept so that refreshUI can clear the rows and rebuild them from it.
 */
package com.daltedex.literaturemodule.rewardold.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.readtime.ReadTimeHandler
import com.daltedex.literaturemodule.data.net.module.reward.RewardConfigResponse
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.rewardold.util.IReadListener
import com.daltedex.literaturemodule.rewardold.util.RewardInfoHandler

class DailyTaskView(context: Context?, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet) {
    var mRewardConfigList: LinearLayout? = null
    var mReadTime: TextView? = null
    var mSignDes: TextView? = null
    var mSignActionBt: TextView? = null
    var mIReadListener: IReadListener? = null
    var mConfig: RewardConfigResponse? = null

    init {
        inflate(context, R.layout.reward_daily_task_view, this)
        mRewardConfigList = findViewById(R.id.reward_config_list)
        mReadTime = findViewById(R.id.read_time)
        mSignDes = findViewById(R.id.sign_des)
        mSignActionBt = findViewById(R.id.sign_action_bt)

        // The click does nothing beyond the stat record until setReadListener has been called.
        mSignActionBt?.setOnClickListener {
            Stat.record("path_sign", "key_sign_click", "click")
            mIReadListener?.signAction()
        }
    }

    fun setReadListener(readListener: IReadListener) {
        mIReadListener = readListener
    }

    fun updateUI(config: RewardConfigResponse) {
        mConfig = config
        // A null result or task list adds no rows, but the read time and sign text below are still
        // set.
        val list = config.result?.dailyTaskList
        list?.forEachIndexed { index, config ->
            val child = LayoutInflater.from(context).inflate(R.layout.reward_list_item, null)
            val title = child?.findViewById<TextView>(R.id.task_title)
            val des = child?.findViewById<TextView>(R.id.task_des)
            val type = child?.findViewById<TextView>(R.id.task_type)

            title?.text = config.taskDesc
            des?.text = config.taskReward

            mRewardConfigList?.addView(child)

            val serverHadGetRewardMax =
                RewardInfoHandler.getInstance().getRewardTimes() + RewardInfoHandler.getInstance()
                    .getCanGetRewardTime()
            // Rewards counted toward tasks are the server total minus sign-in rewards; e.g. 3
            // rewarded + 1 claimable − 1 sign = 3.
            val hadGet =
                serverHadGetRewardMax - RewardInfoHandler.getInstance().getSignRewardTime()

            // With hadGet = 3, rows 0–2 get the obtained label and background, and row 3 onward
            // gets the read action that calls goReadClick.
            if (hadGet < (index + 1)) {
                type?.text = "去阅读"
                type?.setBackgroundResource(R.drawable.reward_item_bg)
                type?.setOnClickListener {
                    if (mIReadListener != null) mIReadListener?.goReadClick()
                }
            } else {
                type?.text = "已获得"
                type?.setBackgroundResource(R.drawable.reward_item_has_get_bg)
            }
        }

        mReadTime?.text = "今日已阅读 ${ReadTimeHandler.getCurrentReadTime()}分钟"
        mSignDes?.text = mConfig?.result?.dailySignInfo?.rewardDesc
    }

    fun refreshUI() {
        // Before the first updateUI there is no config, so nothing is rebuilt.
        mConfig?.let {
            mRewardConfigList?.removeAllViews()
            updateUI(it)
        }
    }
}
