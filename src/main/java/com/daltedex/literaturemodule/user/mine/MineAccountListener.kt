/*
 * Keeps MineFragment's profile header in step with account events by re-running its bind on login
 * success and on logout. On login it also clears the cached reward info and fetches the reward
 * config again.
 */
package com.daltedex.literaturemodule.user.mine

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.account.IAccountListener
import com.daltedex.dialer.base.pref.PrefEssentialUtil
import com.daltedex.literaturemodule.reward.RewardPresenter
import com.daltedex.literaturemodule.reward.handler.RewardInfoHandler

/**
 * 登录之后的数据初始化
 */
class MineAccountListener(private val fragment: MineFragment) : IAccountListener() {

    override fun onLoginSuccess(loginFrom: String) {
        TLog.i(fragment.javaClass.simpleName, "onLoginSuccess loginFrom")
        PrefEssentialUtil.getKeyString("account_user_id", "")

        fragment.bind()

        // 登录成功处理
        RewardInfoHandler.getInstance().clear()
        RewardPresenter().fetchRewardConfig()
    }

    /**
     * This only logs where the login came from and its result code; the fragment is not rebound.
     */
    override fun onLoginExitByUser(loginFrom: String, resultCode: Int) {
        TLog.i(fragment.javaClass.simpleName,
                "loginFrom: %s, resultCode: %s", loginFrom, resultCode)
    }

    override fun onLogoutSuccess(pushLogout: Boolean) {
        super.onLogoutSuccess(pushLogout)

        TLog.i(fragment.javaClass.simpleName, "onLogoutSuccess")

        fragment.bind()
    }
}
