package com.daltedex.literaturemodule.reward

import com.daltedex.literaturemodule.global.base.BaseActivity

/**
 * Base of the screens that show a reward video (CommercialRewardAdLuckyMonkey shows its video
 * on the RewardActivity it was made with).
 */
abstract class RewardActivity : BaseActivity()
