/*
 * Hosts the points-redeem screen, which is a transparent title bar over a container that switches
 * between loading, content and error fragments. Each onResume shows LoadingFragment and asks
 * RedeemPresenter for the config. The presenter answers through loadDataOK, which swaps in
 * RedeemFragment and records stats, or through loadDataFail, which shows ErrorFragment, whose
 * retry starts the load again. Scrolling reported through onScrollChange fades the title bar in
 * over the first 72dp and switches the icons, title color and status bar between white and dark
 * styles. The presenter's subscriptions are cleared in onDestroy.
 */
package com.daltedex.literaturemodule.reward.redeem

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResponse
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.data.stat.StatConst
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.reward.interfaces.IScrollChangeListener
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class RedeemActivity : BaseActivity(), View.OnClickListener, RetryListener, IScrollChangeListener, RedeemContract {

    private var mBackImageView: ImageView? = null
    /**
     * Set true once changeTitle has switched to the light status bar mode and false once it has
     * switched back, so each mode is applied only when the fraction crosses 0.75.
     */
    private var mStatusBarDark: Boolean = false //状态栏是否改变过了
    private var mTvTitleBar: TextView? = null
    private var mPointsDetailBt: TextView? = null
    private var mTitleBar: ConstraintLayout? = null

    /**
     * True while the last applied alpha was below 255. It lets changeTitle skip repeated updates
     * once the bar is fully opaque.
     */
    private var mNeedChangeTitle = true
    private var mRedeemPresenter: RedeemPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_redeem)
        initImmersionBar()
        initView()
        mRedeemPresenter = RedeemPresenter(this)
        if (!AccountUtil.isLogged() && AdIntervalUtil.isDirectGotoLogin()) { //若是登录，就不跳这个
            IntentHelper.toLogin(this)
        }
    }

    private fun initImmersionBar(){
        ImmersionBar.with(this)
                .transparentStatusBar()
                .titleBar(R.id.title_bar_rel)
                .init()
    }

    private fun initView(){
        mTitleBar = findViewById(R.id.title_bar_rel)
        mBackImageView = findViewById(R.id.act_back)
        mBackImageView?.setOnClickListener(this)
        mTvTitleBar = findViewById(R.id.act_welfare_center_title)
        // Starts the title bar background fully transparent. mutate keeps this alpha from
        // affecting other users of the same drawable.
        mTitleBar?.background?.mutate()?.alpha = 0
        mPointsDetailBt = findViewById(R.id.points_detail_bt)
        mPointsDetailBt?.setOnClickListener(this)
    }

    private fun changeTitle(f: Float){
        // f is the scroll fraction from onScrollChange. For example, f = 0.5 gives alpha 127 and
        // the white style, f ≥ 0.75 picks the dark style, and anything past 1.0 is capped at 255.
        var i: Int = (255 * f).toInt()
        if(i > 255){
            i = 255
        }

        // Skips the work only when the bar is already opaque and stays opaque. The first call that
        // reaches 255 still applies it, and then mNeedChangeTitle turns false until the alpha
        // drops again.
        if(mNeedChangeTitle || i != 255){
            mTitleBar?.background?.mutate()?.alpha = i
            if (f < 0.75) {
                if (mStatusBarDark) {
                    QMUIStatusBarHelper.setStatusBarDarkMode(this)
                    mStatusBarDark = false
                }
                mBackImageView?.setImageResource(R.mipmap.novel_back_white_copy)
                mTvTitleBar?.setTextColor(Color.parseColor("#ffffff"))

            } else {
                if (!mStatusBarDark) {
                    QMUIStatusBarHelper.setStatusBarLightMode(this)
                    mStatusBarDark= true
                }
                mBackImageView?.setImageResource(R.drawable.ic_back)
                mTvTitleBar?.setTextColor(Color.parseColor("#313131"))
            }
        }
        mNeedChangeTitle = i != 255
    }

    override fun onScrollChange(offset: Int) {
        // Divides the scroll offset in pixels by 72dp. For example, if dp2Px(72f) is 216, an
        // offset of 108 gives 0.5.
        changeTitle(offset * 1f / DimenUtil.dp2Px(72f))
    }

    override fun loadDataOK(response: RedeemConfigResponse){
        // The response can arrive after the screen has started finishing, so no fragment
        // transaction is attempted in that case.
        if (isFinishing) return
        FragmentUtil.replaceFragment(supportFragmentManager,
                R.id.act_redeem_container, RedeemFragment.newInstance(response.result))
        if (AccountUtil.isLogged()) {
            Stat.record("path_reward_v3", StatConst.INSTANCE.getKEY_REDEEM_LOGIN(), "show")
        }
        Stat.record("path_reward_v3", StatConst.INSTANCE.getKEY_REDEEM_ALL(), "show")
    }

    override fun loadDataFail() {
        if (isFinishing) return
        // The error page gets the dark icons and light status bar set directly rather than through
        // scrolling, and retry restores the white style.
        changeTitleBar(true)
        FragmentUtil.replaceFragment(supportFragmentManager,
                R.id.act_redeem_container, ErrorFragment.newInstance(this))
    }

    override fun onClick(v: View?) {
        when (v?.id){
            R.id.act_back -> finish()
            R.id.points_detail_bt ->{
                Stat.record("path_redeem", "key_redeem_points_detail", "click")
                IntentHelper.toPointsDetail(v.context)
            }
        }
    }

    override fun isDefaultStyle(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        Log.e("devtrace:redeen", "onResume")
        // Reloads on every resume, so coming back from another screen refetches the config and
        // replaces whatever page was shown.
        loadData()
    }

    private fun loadData(){
        FragmentUtil.replaceFragment(supportFragmentManager,
                R.id.act_redeem_container, LoadingFragment.newInstance())
        mRedeemPresenter?.fetchRedeemConfig()
    }

    override fun retry() {
        loadData()
        changeTitleBar(false)
    }

    private fun changeTitleBar(isDark: Boolean) {
        // Forces the status bar, back icon and title into the dark or light style
        if (isDark) {
            QMUIStatusBarHelper.setStatusBarLightMode(this)
            mBackImageView?.setImageResource(R.drawable.ic_back)
            mTvTitleBar?.setTextColor(Color.parseColor("#313131"))
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this)
            mBackImageView?.setImageResource(R.mipmap.novel_back_white_copy)
            mTvTitleBar?.setTextColor(Color.parseColor("#ffffff"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mRedeemPresenter?.unsubscribe()
    }
}
