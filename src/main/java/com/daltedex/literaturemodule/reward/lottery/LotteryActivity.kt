/*
 * Runs a lottery wheel page that asks a presenter for the wheel's config, then shows the wheel,
 * the user's latest reward and a scrolling list of winners. Until the config arrives, or if
 * fetching it fails, a container shows a loading or error fragment over the page. A spin starts in
 * onPanelStateStart, which checks login and points and then asks the presenter for a draw. The
 * presenter answers through one of the ILotteryCallback methods. On success the wheel spins for
 * DELAY_TIME and stops at the returned index, and onPanelStateStop then shows the reward dialog. A
 * login listener refreshes the page through the presenter and stays registered from onCreate until
 * onDestroy.
 */
package com.daltedex.literaturemodule.reward.lottery

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.account.IAccountListener
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryConfigResult
import com.daltedex.literaturemodule.data.net.module.lottery.reward.LotteryResult
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.reward.lottery.dialog.InsufficientFragment
import com.daltedex.literaturemodule.reward.lottery.dialog.LimitFragment
import com.daltedex.literaturemodule.reward.lottery.dialog.RewardDialogFragment
import com.daltedex.literaturemodule.reward.lottery.dialog.RulesDialogFragment
import com.daltedex.literaturemodule.reward.lottery.view.LotteryPanelStateListener
import com.daltedex.literaturemodule.reward.lottery.view.LuckyMonkeyPanelView
import com.daltedex.literaturemodule.reward.lottery.view.MyRewadlView
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.daltedex.literaturemodule.view.marquee.MarqueeView

/**
 * 活动转盘页面
 */
class LotteryActivity : BaseActivity(), View.OnClickListener, RetryListener, ILotteryCallback, LotteryPanelStateListener {

    /**
     * Hosts the loading and error fragments; it is visible while loading or after a failure and
     * hidden once a config arrives.
     */
    var mContainer: FrameLayout? = null
    var mScrollView: ScrollView? = null
    var mBack: ImageView? = null
    var mMyRule: ImageView? = null

    private lateinit var mLuckyMonkeyPanelView: LuckyMonkeyPanelView
    private lateinit var mRewardView: MyRewadlView
    private lateinit var mLotteryConfigResult: LotteryConfigResult // 配置返回的结果
    /**
     * Points one draw costs, taken from each config result; it stays 0 until the first config
     * arrives.
     */
    private var mUsePointsNum: Int = 0
    /**
     * Set by applyLotteryOK and read when the wheel stops, to pick the reward entry and its hint.
     */
    private lateinit var mLotteryResult: LotteryResult
    /**
     * Milliseconds the wheel spins before it is told to stop: 3000 means about three seconds of
     * spin.
     */
    private val DELAY_TIME = 3000L

    private lateinit var mTrumpetMarqueeView: MarqueeView<String>
    private lateinit var mLotteryPresenter: LotteryPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_lottery)

        mLuckyMonkeyPanelView = findViewById(R.id.view_lucky)
        mLuckyMonkeyPanelView?.let {
            it.setPanelStateListener(this@LotteryActivity)
        }
        mBack = findViewById(R.id.act_back_image)
        mContainer = findViewById(R.id.container)
        mScrollView = findViewById(R.id.scrollview)
        mMyRule = findViewById(R.id.my_rule)
        mRewardView = findViewById(R.id.my_reward_view) as MyRewadlView
        mTrumpetMarqueeView = findViewById(R.id.marquee_trumpet) as MarqueeView<String>
        mBack?.setOnClickListener(this@LotteryActivity)
        mMyRule?.setOnClickListener(this)
        // Must stay paired with the unregisterListener call in onDestroy.
        AccountUtil.registerListener(mLoginListener)
        // The presenter must exist before loadData, because loadData calls into it.
        mLotteryPresenter = LotteryPresenter(this)
        loadData()
    }

    /**
     * Starts the spin right away and schedules the stop DELAY_TIME later; the panel reports the
     * finished stop through onPanelStateStop.
     */
    private fun runWheel(resultIndex: Int) {
        mLuckyMonkeyPanelView.startGame()
        this.fortuneWheelRotating(resultIndex, DELAY_TIME)
    }

    /**
     * A login made from this page refreshes the lottery UI through the presenter; the other events
     * change nothing here.
     */
    private val mLoginListener = object : IAccountListener() {
        override fun onLoginSuccess(loginFrom: String) {
            mLotteryPresenter.updateLotteryUI()
        }

        override fun onLoginExitByUser(loginFrom: String, loginResultCode: Int) {
        }

        override fun onLogoutSuccess(isKickOff: Boolean) {
            super.onLogoutSuccess(isKickOff)
        }
    }

    /**
     * 延时停止转盘
     */
    private fun fortuneWheelRotating(resultIndex: Int, delayTime: Long) {
        // Posted with a delay, so tryToStop runs through UiThreadExecutor after delayTime, not at
        // once.
        UiThreadExecutor.execute(Runnable {
            mLuckyMonkeyPanelView?.run {
                this@LotteryActivity.mLuckyMonkeyPanelView?.tryToStop(resultIndex)
            }
        }, delayTime)

    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.act_back_image -> finish()
            R.id.my_rule -> {
                    Stat.record("path_lottery_v3", "key_lottery_rule", "click")
                    // The rules come from the last loaded config.
                    val rewardFragment = RulesDialogFragment.newInstance(mLotteryConfigResult.activityRules)
                    rewardFragment.show(supportFragmentManager, "MyRewardDialogFragment")
            }
        }
    }

    /**
     * Not logged in leads to the login screen. With enough points the draw is requested and the
     * start button is disabled until fail, limit or stop turns it back on. With too few, the cost
     * is shown: cost 10 and 8 points opens InsufficientFragment(10).
     */
    override fun onPanelStateStart(v: View) {
        Stat.record("path_lottery_v3", "key_lottery_page_apply_reward", "click")
        if (!AccountUtil.isLogged()) {
            IntentHelper.toLogin(v.context)
        } else {
            if (UserManager.getUserPoints() >= mUsePointsNum) {
                mLotteryPresenter.applyReward()
                mLuckyMonkeyPanelView.changeStartBtnStatus(false)
            } else {
                val rewardFragment = InsufficientFragment.newInstance(mUsePointsNum)
                rewardFragment.show(supportFragmentManager, "InsufficientFragment")
            }
        }


    }

    /**
     * Every result callback except the loading one returns early once the activity is finishing.
     */
    override fun fetchLotteryConfigOK(result: LotteryConfigResult) {
        if (isFinishing) {
            return
        }
        mContainer?.visibility = View.GONE
        mScrollView?.visibility = View.VISIBLE
        mLotteryConfigResult = result
        mUsePointsNum = result.usePointsNum

        // The server's point count replaces the cached one, so the next start check uses it.
        UserManager.setUserPoints(result.currentPoints)
        //==========设置转盘的奖励配置=========
        if (result.rewardInfo.size > 0) {
            // The wheel is only given a config when there are reward entries; an empty list leaves
            // the panel as it was.
            mLuckyMonkeyPanelView?.setAwardAllConfig(result)
        }
        //==========显示我的奖励===========
        if (result.myReward.size > 0) {
            // Only the first of the user's rewards is shown.
            mRewardView.updateView(result.myReward[0])
        }

        //===============首页奖励列表 通过该列表，设置广播滚动===================
        mTrumpetMarqueeView?.startWithList(result.userGetRewardInfo)
        Stat.record("path_lottery_v3", "key_lottery_page", "show")
        if (AccountUtil.isLogged()) {
            Stat.record("path_lottery_v3", "key_lottery_page_login", "show")
        }
    }

    /**
     * The error fragment gets this activity as its RetryListener, so retry calls loadData again.
     */
    override fun fetchLotteryConfigFail() {
        if (isFinishing)
            return
        mContainer?.visibility = View.VISIBLE
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.container, ErrorFragment.newInstance(this))
    }

    /**
     * Has no isFinishing guard, unlike the other callbacks.
     */
    override fun fetchLotteryConfigLoading() {
        mContainer?.visibility = View.VISIBLE
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.container, LoadingFragment.newInstance())
    }


    override fun applyLotteryFail() {
        if (isFinishing)
            return
        //恢复手动转的状态
        mLuckyMonkeyPanelView?.changeStartBtnStatus(true)
    }

    override fun applyLotteryAgain() {
        // Lets the panel run its own action again.
        this@LotteryActivity.mLuckyMonkeyPanelView.performAction()
    }

    override fun applyLotteryOK(lotteryResult: LotteryResult, lotteryConfigResult: LotteryConfigResult) {
        if (isFinishing)
            return
        // Config, cost and points are refreshed before the spin, and the result is stored for
        // onPanelStateStop.
        mLotteryConfigResult = lotteryConfigResult
        mUsePointsNum = lotteryConfigResult.usePointsNum
        UserManager.setUserPoints(lotteryConfigResult.currentPoints)

        mLotteryResult = lotteryResult
        runWheel(lotteryResult.rewardIndex)

        Stat.record("path_lottery_v3", "key_lottery_page_apply_reward", "success")

    }

    override fun applyLotteryOKLimit() {
        if (isFinishing)
            return
         val rewardLimitFragment = LimitFragment.newInstance()
         rewardLimitFragment.show(supportFragmentManager, "LimitFragment")
         // A limited draw never spins, so the button is turned back on here.
         mLuckyMonkeyPanelView?.changeStartBtnStatus(true)
    }

    override fun onPanelStateStop() {
        // Once the wheel stops, the button comes back on and the panel and reward view are redrawn
        // from the latest config.
        mLuckyMonkeyPanelView?.changeStartBtnStatus(true)
        if (mLotteryConfigResult.rewardInfo.size > 0) {
            mLuckyMonkeyPanelView.setAwardAllConfig(mLotteryConfigResult)
        }
        if (mLotteryConfigResult.myReward.size > 0) {
            mRewardView.updateView(mLotteryConfigResult.myReward[0])
        }
        // A dialog appears only for an index inside rewardInfo: with 8 entries, index 3 shows
        // rewardInfo[3], while index 8 shows nothing. A rewardType outside the four listed also
        // shows nothing.
        if (mLotteryResult != null && mLotteryConfigResult.rewardInfo.size > mLotteryResult.rewardIndex) {
            val lotteryRewardInfo = mLotteryConfigResult.rewardInfo[mLotteryResult.rewardIndex]
            val rewardImage = lotteryRewardInfo.rewardImage
            val hint = mLotteryResult.hint
            when (lotteryRewardInfo.rewardType) {
                "points" -> {
                    val rewardFragment = RewardDialogFragment.newInstance(rewardImage, hint, mUsePointsNum)
                    rewardFragment.show(supportFragmentManager, "RewardDialogFragment")
                }
                "noAd" -> {
                    // Only the noAd type saves the no-ad time before its dialog; all four types
                    // open the same dialog.
                    UserManager.setNoAdOverTime(mLotteryResult.noAdsTime)
                    val rewardFragment = RewardDialogFragment.newInstance(rewardImage, hint, mUsePointsNum)
                    rewardFragment.show(supportFragmentManager, "RewardDialogFragment")
                }

                "coin" -> {
                    val rewardFragment = RewardDialogFragment.newInstance(rewardImage, hint, mUsePointsNum)
                    rewardFragment.show(supportFragmentManager, "RewardDialogFragment")
                }
                "phoneChip" -> {
                    val rewardFragment = RewardDialogFragment.newInstance(rewardImage, hint, mUsePointsNum)
                    rewardFragment.show(supportFragmentManager, "RewardDialogFragment")
                }

            }


        }
    }

    /**
     * Refreshes the config, cost, points, panel and reward view but leaves the container, scroll
     * view and marquee as they are.
     */
    override fun updateLotteryConfigOK(result: LotteryConfigResult) {
        if (isFinishing)
            return
        mLotteryConfigResult = result
        mUsePointsNum = result.usePointsNum
        UserManager.setUserPoints(result.currentPoints)
        if (mLotteryConfigResult.rewardInfo.size > 0) {
            mLuckyMonkeyPanelView.setAwardAllConfig(mLotteryConfigResult)
        }
        if (mLotteryConfigResult.myReward.size > 0) {
            mRewardView.updateView(mLotteryConfigResult.myReward[0])
        }
    }

    override fun retry() {
        loadData()
    }

    /**
     * Called from onCreate and retry; the presenter answers through the fetchLotteryConfig
     * callbacks.
     */
    fun loadData() {
        mLotteryPresenter?.fetchLotteryConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountUtil.unregisterListener(mLoginListener)
    }
}
