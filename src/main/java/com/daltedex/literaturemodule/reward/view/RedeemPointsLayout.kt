/*
 * Lists redeem options from a RedeemConfigResult, one row per exchange rule, inside a
 * RedeemActivity. When the user is logged in, tapping a row's button opens RedeemDialogFragment
 * with mCallback. On success, redeemOK removes a new-user-only rule, redraws, posts the list over
 * RxBus, stores the new no-ads time and points, and shows a success dialog. That dialog's callback
 * finishes the activity and opens page 0. Both callbacks are built in init. mCallback only reads
 * mRedeemSuccessDialogCallback when a redeem completes, which happens after init has assigned it.
 */
package com.daltedex.literaturemodule.reward.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResult
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResult
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.rxbus.RxBus
import com.daltedex.literaturemodule.reward.dialog.RedeemDialogFragment
import com.daltedex.literaturemodule.reward.dialog.RedeemSuccessDialogFragment
import com.daltedex.literaturemodule.reward.redeem.RedeemActivity
import com.daltedex.literaturemodule.user.account.UserManager

class RedeemPointsLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {
    /**
     * Current config, set by updateUI and handed to each redeem dialog. redeemOK shrinks its
     * exchangeRules in place.
     */
    var mResult:RedeemConfigResult? = null
    var mContainer: LinearLayout? = null
    lateinit var mCallback: RedeemDialogFragment.RedeemCallback
    lateinit var mRedeemSuccessDialogCallback: RedeemSuccessDialogFragment.RedeemSuccessDialogCallback
    companion object {
        /**
         * Key under which the changed rule list is posted, so other listeners can follow the
         * removal.
         */
        const val RXBUS_KEY_REDEEM_RULE_LIST = "redeem_rule_list_change"
    }
    init {
        View.inflate(context, R.layout.reward_redeem_points_layout, this)
        mContainer = findViewById(R.id.container)

        mCallback = object : RedeemDialogFragment.RedeemCallback {
            override fun redeemOK(bean: ExchangeRulesBean, result: RedeemResult) {
                // 更新兑换选项
                if (context == null){
                    return
                }
                // Assumes the host is a RedeemActivity; any other context makes this cast throw.
                val activity = context as RedeemActivity
                if (activity.isFinishing) return

                // Only a rule tagged new-user-only is removed after a successful redeem. Other
                // rules stay listed.
                if ("新用户专享" == bean.tips){
                    mResult?.exchangeRules?.remove(bean);
                    updateUI(mResult!!)
                    // Posts the same list object that was just shortened and redrawn.
                    RxBus.getIns().post(RXBUS_KEY_REDEEM_RULE_LIST, mResult?.exchangeRules)
                }

                // 更新用户数据
                UserManager.setNoAdOverTime(result.noAdsTime)       //免广告时间
                UserManager.setUserPoints(result.currentPoints)      //用户积分

                // The success dialog gets the time text from the result, plus the callback that
                // leaves for page 0.
                val redeemSuccessDialogFragment = RedeemSuccessDialogFragment.newInstance(result.timeShow, mRedeemSuccessDialogCallback)
                redeemSuccessDialogFragment.show(activity.supportFragmentManager, "RedeemSuccessDialogFragment")
            }
        }

        mRedeemSuccessDialogCallback = object : RedeemSuccessDialogFragment.RedeemSuccessDialogCallback{
            override fun goToReading() {
                if (context == null){
                    return
                }
                val activity = context as RedeemActivity
                // Closes the redeem screen, then starts page 0.
                activity.finish()
                IntentUtils.startPageIntent(0)
            }
        }
    }


    override fun onClick(v: View?) {

    }

    /**
     * Stores result even when exchangeRules is null; in that case it returns early and leaves the
     * old rows on screen.
     */
    fun updateUI(result: RedeemConfigResult){
        mResult = result
        mResult?.exchangeRules?:return
        this.mContainer?.removeAllViews()
        for (index in mResult!!.exchangeRules!!.indices) {
            val bean = mResult!!.exchangeRules!![index]
            val view: View = LayoutInflater.from(getContext()).inflate(R.layout.reward_redeem_points_layout_item, this.mContainer, false)
            val title: TextView = view.findViewById(R.id.title)
            val points: TextView = view.findViewById(R.id.points)
            val bt: ImageView = view.findViewById(R.id.bt)
            val newUserTag:ImageView = view.findViewById(R.id.new_user_tag)
            val hotTag:ImageView = view.findViewById(R.id.hot_tag)
            val line:View = view.findViewById(R.id.line)
            title.setText(bean.title)
            points.setText(bean.subtitle)
            // Only the last row hides its divider; for three rules that is index 2.
            if (index == mResult!!.exchangeRules!!.size - 1) {
                line.setVisibility(GONE)
            }
            when {
                TextUtils.isEmpty(bean.tips) -> {
                    newUserTag.setVisibility(GONE)
                    hotTag.setVisibility(GONE)
                }
                "新用户专享" == bean.tips -> {
                    newUserTag.setVisibility(VISIBLE)
                    hotTag.setVisibility(GONE)
                }
                else -> if ("热门" == bean.tips) {
                    newUserTag.setVisibility(GONE)
                    hotTag.setVisibility(VISIBLE)
                } else {
                    newUserTag.setVisibility(GONE)
                    hotTag.setVisibility(GONE)
                }
            }
            bt.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    // A logged-in tap opens the dialog with the whole config and this rule; a
                    // logged-out tap goes to login. The all-buttons stat is recorded in both
                    // cases.
                    if (AccountUtil.isLogged()) {
                        val activity = getContext() as RedeemActivity
                        // mResult is read at tap time, so the dialog sees the config from the
                        // latest updateUI.
                        val fragment = RedeemDialogFragment.newInstance(mResult!!, bean, mCallback)
                        fragment.show(activity.supportFragmentManager, "RedeemDialogFragment")

                        Stat.record("path_redeem", "key_redeem_login_button_click", bean.id)

                    } else {
                        IntentHelper.toLogin(v.context)
                    }
                    Stat.record("path_redeem", "key_redeem_all_button_click", bean.id)
                }
            })
            mContainer?.addView(view)
        }
    }




}
