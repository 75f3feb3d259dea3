/*
 * Shows a full-screen splash page: onCreate hides the title and status bars, places SplashFragment
 * in the container and records a splash stat. finish is overridden so that whatever closes this
 * activity first opens the main entrance.
 */
package com.daltedex.literaturemodule.splash

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.daltedex.literaturemodule.MainEntrance
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.utils.FragmentUtil

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.act_splash)
        changeToPage(SplashFragment.newInstance())
        Stat.record("path_kernel", "key_kernel", "splash")
    }

    override fun finish() {
        IntentHelper.toMain(this, MainEntrance())
        super.finish()
    }

    private fun changeToPage(fragment: BaseFragment) {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_splash_container, fragment)
    }
}
