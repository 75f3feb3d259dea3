/*
 * Hosts the reading-interest screen and swaps its container between loading, error and
 * interest-choice fragments as the presenter reports fetch progress. The entrance passed in the
 * intent decides whether closing the screen also opens the main screen, and it is handed to the
 * choice fragment along with the fetched categories. The presenter is stored and subscribed only
 * when setPresenter is called, and it is unsubscribed in onDestroy. A retry from the error page
 * asks the presenter to fetch again.
 */
package com.daltedex.literaturemodule.user.mine.interest

import android.os.Bundle
import android.view.View
import com.daltedex.literaturemodule.MainEntrance
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class ReadInterestActivity : BaseActivity(), View.OnClickListener, RetryListener, ReadInterestContract.View {
    private var mReadInterestEntrance: ReadInterestEntrance? = null
    private var mPresenter: ReadInterestContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_read_interest)
        // The safe cast leaves mReadInterestEntrance null when the extra is missing, so finish
        // then skips opening the main screen.
        mReadInterestEntrance = intent.getSerializableExtra("entrance") as? ReadInterestEntrance

        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // The presenter built here is not kept, so mPresenter stays null until setPresenter runs,
        // and the safe calls in retry and onDestroy do nothing until then.
        ReadInterestPresenter(this, SchedulerProvider.getInst())

        findViewById<View>(R.id.act_read_interest_back).setOnClickListener(this)
    }

    override fun onFetchReadInterestSuccess(result: FetchBookSortResult) {
        mReadInterestEntrance = intent.getSerializableExtra("entrance") as ReadInterestEntrance
        changeToPage(ReadInterestFragment.newInstance(mReadInterestEntrance!!, result))
    }

    override fun onFetchReadInterestFailure() {
        // The activity itself is passed as the retry listener, so the error page's retry lands in
        // retry below.
        changeToPage(ErrorFragment.newInstance(this))
    }

    override fun fetchingReadInterest() {
        changeToPage(LoadingFragment.newInstance())
    }

    override fun setPresenter(presenter: ReadInterestContract.Presenter) {
        this@ReadInterestActivity.mPresenter = presenter
        presenter.subscribe()
    }

    private fun changeToPage(fragment: BaseFragment) {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_read_interest_container, fragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.unsubscribe()
    }

    override fun retry() {
        mPresenter?.fetchReadInterest()
    }

    override fun finish() {
        // Only an activity opened from splash also opens the main screen when closing.
        // mReadInterestEntrance is read from the intent when the activity is created.
        if (mReadInterestEntrance != null && mReadInterestEntrance!!.entrance == ReadInterestEntrance.ENTRANCE_SPLASH) {
            IntentHelper.toMain(this, MainEntrance())
        }

        super.finish()
    }

    /**
     * The back view closes the screen through finish, so the splash rule applies to it too.
     */
    override fun onClick(v: View) {
        finish()
    }
}
