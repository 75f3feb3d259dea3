/*
 * Runs the full-screen reading screen for one book, taking the BookReadEntrance passed in the
 * intent and letting a presenter load the book and its chapters. The presenter reports back
 * through the contract callbacks, in this order: onGetBookSuccess or onGetBookFail, then
 * setPageAdapter, openChapter and onChapterChange. Taps from the page container go to prev, next
 * and center, and page turns reach the PageListener. Those calls share mCurrentChapterId and
 * mIsBetweenTwoChapter to decide when chapter unlock pages and several kinds of ads appear.
 * Lifecycle callbacks hold a screen wake lock, time the reading session, save the reading position
 * and release every ad helper.
 */
package com.daltedex.literaturemodule.book.read

import android.support.v7.app.AppCompatDelegate
import com.daltedex.literaturemodule.global.log.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.support.v4.widget.DrawerLayout
import android.widget.RelativeLayout
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.catalog.CatalogLayout
import com.daltedex.literaturemodule.book.read.catalog.OnClickCatalogListener
import com.daltedex.literaturemodule.book.read.handler.ReadHandler
import com.daltedex.literaturemodule.book.read.life.ReadActivityLifecycleObserver
import com.daltedex.literaturemodule.book.read.page.OnPageChangeListener
import com.daltedex.literaturemodule.book.read.page.PageContainer
import com.daltedex.literaturemodule.book.read.page.PageView
import com.daltedex.literaturemodule.book.read.page.ReadPageContainer
import com.daltedex.literaturemodule.book.read.page.StringAdapter
import com.daltedex.literaturemodule.book.read.readtime.ReadTimeHandler
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeChangeListener
import com.daltedex.literaturemodule.book.read.theme.ThemeManager
import com.daltedex.literaturemodule.book.read.util.ReadPageManager
import com.daltedex.literaturemodule.book.read.view.BookCoverView
import com.daltedex.literaturemodule.book.read.view.ErrorView
import com.daltedex.literaturemodule.book.read.view.ReadBottomView
import com.daltedex.literaturemodule.book.read.view.ReadGuideView
import com.daltedex.literaturemodule.book.read.view.ReadTopView
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.commercial.AdsConst
import com.daltedex.literaturemodule.commercial.helper.CommercialAD
import com.daltedex.literaturemodule.commercial.helper.CommercialAdChapter
import com.daltedex.literaturemodule.commercial.helper.CommercialFullScreenAdUnlock
import com.daltedex.literaturemodule.commercial.helper.CommercialNativeVideoHelper
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAD
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAdChapter
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAdUnlock
import com.daltedex.literaturemodule.commercial.interfaces.AdItemPageCallback
import com.daltedex.literaturemodule.commercial.interfaces.OnLockPageAdClickListener
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager
import com.daltedex.literaturemodule.commercial.util.EzalterUtil
import com.daltedex.literaturemodule.commercial.util.InteractionWrapper
import com.daltedex.literaturemodule.commercial.util.ReadExitUtil
import com.daltedex.literaturemodule.commercial.util.RewardIntervalUtil
import com.daltedex.literaturemodule.commercial.util.UnLockChapterManager
import com.daltedex.literaturemodule.commercial.view.AdChapterVideoView
import com.daltedex.literaturemodule.commercial.view.AdItemPageView
import com.daltedex.literaturemodule.commercial.view.AdUnLockPageView
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.record.RealTimeRecord
import com.daltedex.literaturemodule.global.rxbus.RxBus
import com.daltedex.literaturemodule.reward.view.RewardEntranceView
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager
import com.daltedex.literaturemodule.user.account.User
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.OSUtil
import com.daltedex.literaturemodule.utils.ResUtil
import com.daltedex.literaturemodule.utils.SnackbarUtil
import com.daltedex.literaturemodule.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import java.util.HashMap

/**
 * Acts as the presenter's view and as the callback target for the top and bottom bars, the catalog
 * drawer, the theme manager, the ad pages and the add-to-shelf dialog. Most user actions are
 * passed on to mPresenter.
 */
class ReadActivity : BaseActivity(), BookReadContract.View, IAddShelfCallBack, OnClickCatalogListener, ThemeChangeListener,
        ReadBottomView.OnClickCatalogListener, ReadTopView.IReadTopCallback, AdItemPageCallback,
        OnLockPageAdClickListener {
    /**
     * Refreshes the reward entrance whenever user info changes, and ignores the change once the
     * activity is finishing. It is added in onCreate and removed in onDestroy.
     */
    private val mUserInfoChangeListener = object : UserManager.UserInfoListener {
        override fun change(userInfo: User) {
            if (isFinishing) {
                return
            }
            updateEntranceView()
        }
    }

    override fun getView(): View = window.decorView

    private var mTop: ReadTopView? = null
    private var mBottom: ReadBottomView? = null
    private var mCatalogLayout: CatalogLayout? = null
    private var mErrorView: ErrorView? = null
    private var mDrawer: DrawerLayout? = null

    private var mBook: Book? = null
    private var mBookEntrance: BookReadEntrance? = null
    private var mTopInAnim: Animation? = null
    private var mTopOutAnim: Animation? = null
    private var mBottomInAnim: Animation? = null
    private var mBottomOutAnim: Animation? = null
    private var mGuideView: ReadGuideView? = null
    private var mReadView: PageContainer? = null
    private var mReadPageContainer: ReadPageContainer? = null
    private var mBookCoverView: BookCoverView? = null
    private var mAdView: AdItemPageView? = null
    private var mAdViewInteraction: RelativeLayout? = null
    private var mAdUnlockPage: AdUnLockPageView? = null
    /**
     * Assigned in initView. Every later use (the page tap handlers, openChapter,
     * updateEntranceView) runs after initView, so the lateinit value is set by then.
     */
    private lateinit var mRewardEntranceView: RewardEntranceView
    private var mCommercialAD: CommercialAD? = null
    private var mAdChapter: CommercialAdChapter? = null
    private var mCommercialRewardAD: CommercialRewardAD? = null
    private var mRewardAdChapter: CommercialRewardAdChapter? = null
    private var mCommercialRewardAdUnlock: CommercialRewardAdUnlock? = null
    private var mCommercialNativeVideoHelper: CommercialNativeVideoHelper? = null

    /**
     * Set by onClickCatalogChapter so that the next openChapter of chapter 1 does not pop up the
     * book cover. openChapter consumes the flag by resetting it.
     */
    private var clickCatalogLayout = false
    /**
     * Number of page turns between native page ads. Zero means "not loaded yet": turnNext fetches
     * it lazily and sets it back to zero after an ad is shown, so each cycle rereads the
     * configured value.
     */
    var interval = 0
    private var mPresenter: BookReadContract.Presenter? = null
    private var mWakeLock: PowerManager.WakeLock? = null
    private var mCommercialFullScreenUnlock: CommercialFullScreenAdUnlock? = null

    /**
     * Changed only in onChapterChange. It drives the lock checks on the current and neighbouring
     * chapters and the end-of-book check in next(). It stays 0 until the first chapter change
     * arrives.
     */
    private var mCurrentChapterId = 0
    /**
     * Timestamp taken in onResume. recordReadTime reports the time elapsed since then.
     */
    private var mReadTime: Long = 0
    private var mFrom: String? = null
    /**
     * True just after a chapter change, an unlock, or a backward turn onto a chapter's first page.
     * Turning onto any later page clears it, and prev() consumes it. While it is true, a backward
     * tap first checks whether the previous chapter is locked.
     */
    private var mIsBetweenTwoChapter = false

    /**
     * initView must run before the entrance check, because the page view bound there is used at
     * the end of this method. The ad helpers are created and their ads fetched up front so they
     * are ready by the time the reader reaches a slot.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).init()
        setContentView(R.layout.act_read)
        initView()
        val entrance = intent.getSerializableExtra("entrance") as BookReadEntrance?
        if (entrance == null) {
            finish()
            return
        }
        android.util.Log.e("jdoe:开始了", ReadPageManager.openPageByteLength.toString() + "")
        // The new presenter is not kept here. mPresenter is assigned only when setPresenter is
        // called on this view.
        BookReadPresenter(entrance, this, SchedulerProvider.getInst())
        mBookEntrance = intent.getSerializableExtra("entrance") as BookReadEntrance
        mFrom = intent.getStringExtra("from")
        if ("notification" == mFrom) {
            Stat.record("path_read", "key_from", "notification")
        }
        // Resets the ReadHandler page counter so that turnNext counts ad intervals from zero for
        // this book.
        ReadHandler.getInstance().reset()
        mCommercialAD = CommercialAD(this)
        mCommercialAD!!.fetchAD()
        mCommercialRewardAD = CommercialRewardAD(this)
        mCommercialRewardAD!!.fetchRewardAD()
        mAdChapter = CommercialAdChapter(this@ReadActivity)
        mRewardAdChapter = CommercialRewardAdChapter(this@ReadActivity)
        mRewardAdChapter!!.fetchRewardAD()
        mCommercialRewardAdUnlock = CommercialRewardAdUnlock(this)
        val mAdViewVideo = findViewById<AdChapterVideoView>(R.id.act_ad_video_page)
        mCommercialNativeVideoHelper = CommercialNativeVideoHelper(this, mAdViewVideo)
        mCommercialFullScreenUnlock = CommercialFullScreenAdUnlock(this)
        // Paired with ReadExitUtil.exitCheck on each exit path: the back press, onClickBack and
        // the two add-shelf dialog answers.
        ReadExitUtil.startBook(mBookEntrance!!.bookId)
        if (UserManager.hasNoAd()) {
            ToastUtil.show(R.string.read_activity_no_ad)
        }

        lifecycle.addObserver(ReadActivityLifecycleObserver())
        UserManager.addUserInfoListener(mUserInfoChangeListener)
        // mReadView was bound in initView, so the non-null assertion holds. The page view shares
        // the same CommercialAD instance that was fetched above.
        this@ReadActivity.mReadView!!.setCommercialAD(this@ReadActivity.mCommercialAD)

        EzalterUtil.triggerSingleDiv("DIV_READING_FREEAD_20190628");
    }

    /**
     * Hides the system bars again each time the window regains focus, for example after a dialog
     * or fragment closes, because the immersive flags can be lost while focus is elsewhere.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    /**
     * Lets the layout extend under both the status bar and the navigation bar and hides both. With
     * the sticky immersive flag, a swipe shows the bars only briefly and does not clear the flags.
     */
    private fun hideSystemUI() {
        val decorView = window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Gives access to the chapter-tail native ad helper created in onCreate. It is null before
     * onCreate reaches that point.
     */
    fun getChapterTailNativeAdPresenter(): CommercialAdChapter? {
        return mAdChapter
    }

    fun getRewardAdPresenter(): CommercialRewardAD? {
        return mCommercialRewardAD
    }

    /**
     * Returns the chapter reward ad helper that was created in onCreate and already told to fetch
     * its ad there.
     */
    fun getChapterAdPresenter(): CommercialRewardAdChapter? {
        return mRewardAdChapter
    }

    /**
     * Returns the reward-ad unlock helper. Like the other getters, it hands out the single
     * instance that onDestroy later releases.
     */
    fun getUnlockAdPresenter(): CommercialRewardAdUnlock? {
        return mCommercialRewardAdUnlock
    }

    fun getUnlockFullAdPresenter(): CommercialFullScreenAdUnlock? {
        return mCommercialFullScreenUnlock
    }

    private var statusBar: View? = null
    /**
     * Binds every view field, applies the current theme, creates the wake lock and installs the
     * page tap and page turn listeners. It also registers the theme listener that onDestroy
     * removes.
     */
    private fun initView() {
        ThemeManager.getInst().registerThemeChangeListener(this)
        val theme = ThemeManager.getInst().theme
        mTop = findViewById(R.id.act_read_top)
        val layoutParams = mTop!!.layoutParams as RelativeLayout.LayoutParams
        // The extra 10 pixels on top of the converted 48 dp match the 10 pixel top padding set
        // below, so the bar's content keeps its full 48 dp height.
        layoutParams.height = DimenUtil.dp2Px(48f) + 10
        mTop!!.layoutParams = layoutParams
        mGuideView = findViewById(R.id.act_read_guide)
        mReadPageContainer = findViewById(R.id.page_container)
        mReadView = findViewById(R.id.act_read_page)
        mAdView = findViewById(R.id.act_ad_page)
        mAdView!!.setCallback(this)
        mAdUnlockPage = findViewById(R.id.act_ad_unlock_page)
        mBottom = findViewById(R.id.act_read_bottom)
        mCatalogLayout = findViewById(R.id.act_read_catalogue)
        mErrorView = findViewById(R.id.error_view)
        mDrawer = findViewById(R.id.act_read_drawer)
        // Locking the drawer closed stops swipes from opening the catalog. It opens only through
        // the programmatic openDrawer call in onClickCatalog.
        mDrawer!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        mAdViewInteraction = findViewById(R.id.act_ad_page_new)

        mRewardEntranceView = findViewById(R.id.reward_entrance_view)
        mBookCoverView = view.findViewById(R.id.book_cover_view)
        mBookCoverView?.changeTheme(theme)

        mErrorView!!.bind(theme)
        mBottom!!.bind(theme, this)
        mTop!!.bind(theme, this)
        // Builds a feedback entry from the loaded book's title and the page view's current chapter
        // name. Either can be null if no book or chapter has loaded yet.
        mTop?.bindReportCallback(object : MoreFuncFragment.Callback {
            override fun report() {
                val mReadFeedbackEntrance = ReadFeedbackEntrance()
                mReadFeedbackEntrance.bookName = mBook?.bookTitle
                mReadFeedbackEntrance.chapterName = mReadView?.mChapterName
                IntentHelper.toReadFeedback(baseContext, mReadFeedbackEntrance)
            }
        })
        mTop!!.setPadding(0, 10, 0, 0)
        statusBar = findViewById(R.id.statusBar)
        if (!OSUtil.hasNotch(this)) {
            statusBar?.visibility = View.GONE
        } else {
            statusBar?.visibility = View.GONE
            statusBar?.background = ResUtil.getDrawable(theme.mBackgroundColor)
        }
        // A screen-dim wake lock keeps the screen on, though dimmed, while it is held. onResume
        // acquires it and onPause releases it.
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        mWakeLock = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK,
                "novel:keep_bright"
        )
        mReadView!!.bindView()
        mReadPageContainer?.setOnPageEventListener(object : ReadPageContainer.OnPageContainerEventListener {

            // Time of the last accepted tap at the end of the content, used for the 500 ms
            // debounce in next().
            var clickInterval: Long = 0;

            override fun prev() {
                // 在两章之间向前翻页时，若上一章有锁且当前章没有锁，则打开上一章以显示解锁界面
                Log.i("Liter.AD.UnLockChapterManager", "prevprevprevprevprev : mIsBetweenTwoChapter=$mIsBetweenTwoChapter")
                // Example: the reader is on page 1 of chapter 5 after a chapter change, chapter 4
                // is locked and chapter 5 is not. Chapter 4 is requested so that its unlock page
                // appears instead of a normal page turn. The flag is cleared first, so the
                // following tap pages back normally.
                if (mIsBetweenTwoChapter) {
                    mIsBetweenTwoChapter = false
                    val preChapterhasLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), mCurrentChapterId - 1)
                    val currentChapterhasLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), mCurrentChapterId)
                    Log.i("Liter.AD.UnLockChapterManager", "prevprevprevprevprev : lastChapterLock=$preChapterhasLock，" +
                            " CurrentChapterLock=$currentChapterhasLock")
                    if (mCurrentChapterId > 1 && preChapterhasLock && !currentChapterhasLock) {
                        Log.i("Liter.AD.UnLockChapterManager", "prevprevprevprevprev : last chapter need lock >>>>>")
                        mPresenter!!.getChapter(mBook!!, (mCurrentChapterId - 1).toLong())
                        return
                    }
                }

                // pre() returns false when there is no earlier page. The first such tap brings
                // back the book cover and hides the reward entrance. If the cover is already
                // showing, a toast is shown instead. Only a real page turn is timed.
                if (!(mReadView?.pageView?.pre()!!)) {
                    if (mBookCoverView?.visibility == GONE) {
                        mBookCoverView?.show()
                        mRewardEntranceView.visibility = View.GONE
                    } else {
                        ToastUtil.show("没有上一章了")
                    }
                } else {
                    ReadTimeHandler.recordPageTime()
                }
            }

            override fun next() {

                // While the cover is showing, a forward tap only dismisses it and shows the reward
                // entrance. No page is turned.
                if (mBookCoverView?.visibility == VISIBLE) {
                    mBookCoverView?.dissmiss()
                    mRewardEntranceView.visibility = View.VISIBLE
                } else {
                    // Taps are ignored until the page view reports its page is ready.
                    if (mReadView == null) return
                    if (!mReadView!!.isPageReady()) return
                    // next() returning false means the last page has been reached. Example: a book
                    // has 120 chapters and the reader is on the last page of chapter 120. A tap
                    // opens the book-finish screen with the book's finished flag, and a second tap
                    // within 500 ms is dropped.
                    if (mReadView?.pageView?.next() == false) {
                        //快速点击拦截
                        if (System.currentTimeMillis() - clickInterval <= 500) {
                            return
                        }
                        clickInterval = System.currentTimeMillis()

                        if (mPresenter != null && mPresenter!!.allChapterSize == mCurrentChapterId) {
                            IntentHelper.toBookFinish(this@ReadActivity.baseContext, mBook?.bookId!!, mBook != null && mBook!!.bookIsFinished == 1)
                        }
                    }
                    // Page time is recorded for every forward tap that gets this far, even when no
                    // further page existed.
                    ReadTimeHandler.recordPageTime()
                }
            }

            // When the page is not ready, only the top bar is shown and the bottom bar stays
            // hidden.
            override fun center() {
                toggleMenu(!mReadView!!.isPageReady())
            }
        })

        // While the menu is visible, a touch on the page closes it and is consumed. Otherwise the
        // touch passes through to the page.
        mReadView!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return if (mTop!!.getVisibility() == View.VISIBLE) {
                    hideReadMenu()
                    true
                } else {
                    false
                }
            }
        })

        //阅读器成功启动，记录一次
        PrefUtil.setKey("has_read_books", true)
        ReadTimeHandler.getCurrentReadTime()
        // Page turn callbacks are where ad and lock decisions are made. Here currentPage counts
        // from 1, so a value of 1 means the first page of a chapter.
        mReadView?.pageView?.addPageListener(object : PageView.PageListener {
            override fun drawContentFinish(chapterPos: Int, title: String?, currentPage: Int, totalPage: Int, ratio: Float) {

            }

            override fun turnNext(chapterPos: Int, title: String?, currentPage: Int, totalPage: Int) {
                //章节尾原生视频广告
                //有锁时不显示视频广告
                var needLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), chapterPos)
                Log.i("Liter.AD.CommercialNativeVideoHelper", "zzzzz turnNext : chapterPos=$chapterPos，" +
                        " currentPage=$currentPage，" +
                        " needLock=$needLock")
                if (chapterPos > 1 && currentPage == 1 && !needLock) {
                    showNativeVideoAd()
                } else {
                    mCommercialNativeVideoHelper?.hideViewAd()
                }
                // Leaving a chapter's first page means the reader is no longer between two
                // chapters.
                if (currentPage != 1) {
                    mIsBetweenTwoChapter = false
                }

                Log.i("InteractionWrapper", "turnNext : chapterPos=$chapterPos, currentPage=$currentPage, totalPage=$totalPage")
                // The interaction ad fires when exactly one page of the chapter remains. For
                // example, with totalPage 10 it fires on page 9.
                if (totalPage - currentPage == 1) {
                    showInteractionAd(theme)
                }
                // Passes the page to turnNext(Int), which counts turns for the native page ad.
                turnNext(currentPage)
            }

            // Landing on page 1 while paging backwards marks the reader as between chapters, so
            // the next prev() tap checks the previous chapter's lock. Any backward turn hides the
            // video ad.
            override fun turnPre(chapterPos: Int, title: String?, currentPage: Int, totalPage: Int) {
                if (currentPage == 1) {
                    mIsBetweenTwoChapter = true
                } else {
                    mIsBetweenTwoChapter = false
                }
                mCommercialNativeVideoHelper?.hideViewAd()
            }

        })

    }

    /**
     * Shows the ad only when three gates all pass: the reward interval check, the per-chapter
     * no-ad check and the user's no-ad status. showInteractionAd and turnNext use the same three
     * gates. It is called from openChapter and from forward page turns.
     */
    fun showNativeVideoAd() {
        if (RewardIntervalUtil.checkInterval() && !AdIntervalUtil.isThisChapterNoAd(mCurrentChapterId, "video ad") && !UserManager.hasNoAd()) {
            Log.i("Liter.AD.CommercialNativeVideoHelper", "zzzzz : show ~~~~")
            val theme = ThemeManager.getInst().theme
            mCommercialNativeVideoHelper?.setViewTheme(theme)
            mCommercialNativeVideoHelper?.fetchVideoAndShowAD()
        } else {
            Log.i("Liter.AD.CommercialNativeVideoHelper", "zzzzz interval not ok")
        }
    }

    /**
     * Builds an interaction ad inside mAdViewInteraction, using the given theme for its
     * background.
     */
    fun showInteractionAd(theme: ReadTheme) {
        if (RewardIntervalUtil.checkInterval() && !AdIntervalUtil.isThisChapterNoAd(mCurrentChapterId, "interaction ad") && !UserManager.hasNoAd()) {
            Log.i("InteractionWrapper", "ready to fetch interaction ad")
            InteractionWrapper(this@ReadActivity)
                    .setTu(AdsConst.TYPE_READ_INTERACTION_ADS)
                    .setBgViewGroup(mAdViewInteraction, theme)
                    .initView(null)
        } else {
            Log.i("InteractionWrapper", "InteractionAd interval not ok")
        }
    }

    /**
     * Counts forward page turns and shows the native page ad when the count reaches interval.
     * Example: with interval 5, turns 1 to 4 keep the ad hidden. On turn 5 the ad is rendered, the
     * counter is reset and interval goes back to 0 to be reloaded. In integrated ad mode, unless
     * ads are forbidden, the dedicated ad view always stays hidden.
     */
    fun turnNext(position: Int) {
        Log.i("Liter.AD.CommercialAD", "turnNext position: $position")
        if (!AdIntervalUtil.isReadingADOpen()) {
            Log.i("Liter.AD.CommercialAD", "turnNext Reading AD not Open")
            return
        }
        if (interval == 0) {
            interval = AdIntervalUtil.getReadingAdInterval()
        }
        if (RewardIntervalUtil.checkInterval() && !AdIntervalUtil.isThisChapterNoAd(mCurrentChapterId, "chapter native ad") && !UserManager.hasNoAd()) {
            mReadView!!.setAdViewHide(false)
            ReadHandler.getInstance().readOneMore()
            val readPageNum = ReadHandler.getInstance().readPage
            Log.d("turnNext interval $interval  readPageNum: $readPageNum")
            if (AdIntervalUtil.isIntegratedReadAd() && !CommercialAD.forbidAdShow()) {
                mAdView!!.visibility = View.GONE
            } else if (readPageNum == 0 || readPageNum != interval) {
                mAdView!!.visibility = View.GONE
            } else {
                Log.i("Liter.AD.CommercialAD", "turnNext show ad position: $readPageNum")
                // Takes a cached native ad that does not repeat the previous one. If the cache is
                // empty, the callback starts a new fetch through mCommercialAD.
                val ad = AdsCacheManager.getInstance().getCacheADNoRepeat(AdsConst.TYPE_READ_NATIVE_ADS, object : AdsCacheManager.CacheAdIsEmpty {
                    override fun needToFetchAd() {
                        mCommercialAD!!.fetchAD()
                    }
                })
                mAdView!!.visibility = View.VISIBLE
                mReadView!!.setAdViewHide(false)
                val theme = ThemeManager.getInst().theme
                mAdView!!.setBackground(ResUtil.getDrawable(theme.mBackgroundColor))
                mAdView!!.renderAdView(ad, theme)
                ReadHandler.getInstance().reset()
                statusBar?.background = ResUtil.getDrawable(theme.mBackgroundColor)
                interval = 0
            }
            // On the first page of a chapter the ad view ends up hidden, after the checks above.
            if (position == 1) {
                mAdView!!.visibility = View.GONE
            }
        } else {
            Log.i("Liter.AD.CommercialAD", "turnNext interval not ok")
        }

    }

    /**
     * Hides the page ad and tells the page view the ad is hidden, unlike the other places that
     * only change the ad view's visibility.
     */
    fun hideADView() {
        mAdView!!.visibility = View.GONE
        mReadView!!.setAdViewHide(true)
    }

    /**
     * Starts a timing session. It records the book trace, acquires the wake lock, starts the
     * ReadTimeHandler timer and stamps mReadTime for recordReadTime.
     */
    override fun onResume() {
        super.onResume()
        RealTimeRecord.record("path_user_trace_new", "key_read_book", mBookEntrance?.bookId.toString())
        mWakeLock?.acquire()
        ReadTimeHandler.doTimeStart()
        mReadTime = System.currentTimeMillis()
        //onResume 刷新阅读页广告
        mReadView!!.refreshReadAd()
    }

    /**
     * Ends the session started in onResume. The current page's byte offset and chapter id are
     * saved to ReadPageManager, with -1 when there is no page. openChapter later reads a negative
     * offset as "no saved position".
     */
    override fun onPause() {
        super.onPause()
        ReadTimeHandler.timeEnd()
        mWakeLock!!.release()
        if (mPresenter != null) {
            ReadPageManager.openPageByteLength = mReadView?.pageView?.mPageLoader?.mCurPage?.byteLengthFromStart
                    ?: -1
            ReadPageManager.chapterId = mReadView?.pageView?.mPageLoader?.mCurPage?.chapterId
                    ?: -1
            mPresenter!!.recordCurReadPos()
        }

        if (mBook != null) {
            recordReadTime()
        }
    }

    /**
     * Reports the milliseconds elapsed since the last onResume, together with the book id, and
     * asks Stat to send it at once.
     */
    private fun recordReadTime() {
        val map = HashMap<String, Any>()
        map["read_time"] = System.currentTimeMillis() - mReadTime
        map["read_book"] = mBook!!.bookId
        Stat.record("path_read", map)
        Stat.realTimeSend()
    }

    /**
     * Each ad helper is released here. The user-info and theme listeners are removed to pair with
     * the adds in onCreate and initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing pairs with the subscribe call in setPresenter. The presenter can be null
        // if the entrance was missing.
        if (mPresenter != null) {
            mPresenter!!.unsubscribe()
        }
        mCommercialAD?.onDestroy()
        mCommercialRewardAD?.onDestroy()
        mAdChapter?.onDestroy()
        mRewardAdChapter?.onDestroy()
        mCommercialRewardAdUnlock?.onDestroy()
        mCommercialNativeVideoHelper?.onDestroy()
        mCommercialFullScreenUnlock?.onDestroy()
        UserManager.removeUserInfoListener(mUserInfoChangeListener)
        ThemeManager.getInst().unRegisterThemeChangeListener(this)
    }

    /**
     * Each back press undoes one layer in this order: the guide, the menu, the catalog drawer,
     * then the add-to-shelf prompt for a book not yet on the shelf. Only after all of those does
     * the screen exit and run the exit check.
     */
    override fun onBackPressed() {
        if (mGuideView!!.getVisibility() == View.VISIBLE) {
            mGuideView!!.setVisibility(View.GONE)
        } else if (mTop!!.getVisibility() == View.VISIBLE) {
            toggleMenu(false)
        } else if (mDrawer!!.isDrawerOpen(Gravity.START)) {
            mDrawer!!.closeDrawer(Gravity.START)
        } else if (mBook != null && !mBook!!.shelfed) {
            supportFragmentManager.beginTransaction().add(AddShelfFragment.newInstance(this, mBook!!), AddShelfFragment::class.java.simpleName).commitAllowingStateLoss()
        } else {
            super.onBackPressed()
            ReadExitUtil.exitCheck(mBookEntrance!!.bookId)
        }
    }

    /**
     * Hides the error view and lets the page view show its loading state.
     */
    override fun onShowLoadingView() {
        showView(false)
        mReadView?.showLoadingView()
    }

    /**
     * Stores the book and requests the chapter saved in readChapterId. It then binds the catalog,
     * cover and page view to the book. The add-to-shelf button shows only for books not on the
     * shelf. The stat key has the form show_read_ followed by the book id.
     */
    override fun onGetBookSuccess(book: Book) {
        mBook = book
        showView(false)
        mPresenter!!.getChapter(book, book.readChapterId)

        mCatalogLayout!!.bind(book, this)
        mTop!!.setAddShelfVisibility(!book.shelfed)
        mReadView?.setBook(book)
        mBookCoverView?.setBook(book)
        mBookCoverView?.update(ThemeManager.getInst().theme)
        val id = mBook!!.bookId
        val key = String.format("show_read_%s", id)
        Stat.record("path_read", "key_read", key)

    }

    /**
     * Keeps the book so the retry click on the error view can call getBook again with the same id.
     */
    override fun onGetBookFail(book: Book) {
        mBook = book
        mReadView!!.showEmptyView()
        mTop!!.setAddShelfVisibility(!book.shelfed)
        mErrorView!!.setClickListener(View.OnClickListener {
            if (mPresenter != null) {
                mPresenter!!.getBook(mBook!!.bookId)
            }
        })
        showView(true)
    }

    /**
     * true shows the error view and false hides it.
     */
    private fun showView(visible: Boolean) {
        mErrorView!!.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * The cast requires the presenter to implement OnPageChangeListener. Page changes in the view
     * are then reported straight to it.
     */
    override fun setPageAdapter(adapter: StringAdapter) {
        Log.d(TAG, "setPageAdapter : chapter=$adapter")
        mReadView!!.setAdapter(adapter)
        mReadView!!.setOnPageChangeListener(mPresenter as OnPageChangeListener?)
    }

    /**
     * The cover appears only for chapter 1 with no saved byte offset, and only when the chapter
     * was not picked from the catalog. In the catalog case the cover is left as it was and the
     * flag is consumed. openSection returns the page index, where 0 is a chapter's first page. The
     * video ad follows the same lock and chapter rules as turnNext.
     */
    override fun openChapter(chapterId: Long) {
        val id = chapterId.toInt()
        if (id == 1 && ReadPageManager.openPageByteLength < 0) {
            if (!clickCatalogLayout)
            mBookCoverView?.setVisibility(VISIBLE)
            else
                clickCatalogLayout = false
        } else {
            mBookCoverView?.setVisibility(GONE)
            mRewardEntranceView.visibility = View.VISIBLE
        }
        var curPage = mReadView!!.openSection(id)
        var needLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), id)
        if (id > 1 && curPage == 0 && !needLock) {
            showNativeVideoAd()
        } else {
            mCommercialNativeVideoHelper?.hideViewAd()
        }
        updateEntranceView()

        // Hides the reward entrance again because updateEntranceView, which runs just before, does
        // not decide its visibility. In the cover case it must stay hidden.
        if (id == 1 && ReadPageManager.openPageByteLength < 0) {
            mRewardEntranceView.visibility = View.GONE
        }
    }

    /**
     * Chooses the reward entrance text. Example for a logged-in user: nextTaskNeedTimes is 10 and
     * nothing is unclaimed, so the first branch is skipped. Read time 1800 divided by 60 gives 30.
     * With maxTaskReadTime 60, 30 is below 60, so mode "2" shows the next-read tip with 10. Users
     * who are not logged in always get mode "1" with the phone and points text.
     */
    private fun updateEntranceView() {
        if (AccountUtil.isLogged()) {
            val nextTaskNeedTimes = RewardTaskManager.getNextTaskNeedTimes()
            val totalUnclaimed = RewardTaskManager.getTotalUnclaimed()

            if (nextTaskNeedTimes <= 0 || totalUnclaimed > 0) {
                //有历史未领取的奖励奖励
                mRewardEntranceView.updateUI("1", getString(R.string.can_get_points))
            } else {
                val maxTaskReadTime = RewardTaskManager.getMaxTaskReadTime()
                if (UserManager.getUserReadTime() / 60 >= maxTaskReadTime) {
                    mRewardEntranceView.updateUI("1", getString(R.string.phone_and_points))
                } else {
                    mRewardEntranceView.updateUI("2", getString(R.string.next_read_tips, nextTaskNeedTimes))
                }
            }

            android.util.Log.d("x-asmith", "updateEntranceView needTime -> $nextTaskNeedTimes  TotalUnclaimed -> $totalUnclaimed")
        } else {
            mRewardEntranceView.updateUI("1", getString(R.string.phone_and_points))
        }
    }

    /**
     * Shows the unlock page over a locked chapter and tells it whether the neighbouring chapters
     * are locked. Its previous and next buttons request the chapter one below or one above
     * mCurrentChapterId. An unlocked chapter hides the page. The catalog is always moved to the
     * new chapter.
     */
    override fun onChapterChange(chapterId: Long) {
        Log.i("Liter.AD.UnLockChapterManager", "onChapterChange ========= : chapterId=$chapterId")
        mIsBetweenTwoChapter = true
        mCurrentChapterId = chapterId.toInt()
        if (UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), mCurrentChapterId)) {
            val theme = ThemeManager.getInst().theme
            mAdUnlockPage!!.visibility = View.VISIBLE
            mAdUnlockPage!!.setUnLockViewTheme(theme)
            var preChapterhasLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), mCurrentChapterId - 1)
            var nextChapterhasLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), mCurrentChapterId + 1)
            Log.i("Liter.AD.UnLockChapterManager", "preChapterhasLock ========= : ${preChapterhasLock}")
            Log.i("Liter.AD.UnLockChapterManager", "nextChapterhasLock ========= : ${nextChapterhasLock}")
            mAdUnlockPage!!.rendUnLockView(preChapterhasLock, nextChapterhasLock, object : AdUnLockPageView.OnNextOrPreClickCallback {
                override fun onNextClick() {
                    mPresenter!!.getChapter(mBook!!, (mCurrentChapterId + 1).toLong())
                }

                override fun onPreClick() {
                    mPresenter!!.getChapter(mBook!!, (mCurrentChapterId - 1).toLong())
                }
            })
        } else {
            mAdUnlockPage!!.visibility = View.GONE
        }
        Log.d(TAG, "onChapterChange : chapterId=$chapterId")
        mCatalogLayout?.onChapterChange(chapterId)
    }

    /**
     * 自定义锁解锁后的处理
     */
    override fun OnLockPageListChanged() {
        // Hides the unlock page and registers the current chapter with UnLockChapterManager. The
        // between-chapters flag is set again so the next prev() checks the previous chapter.
        mIsBetweenTwoChapter = true
        mAdUnlockPage!!.visibility = View.GONE
        UnLockChapterManager.getInstance().addUnLockPageIndex(mBook?.bookId!!.toInt(), mCurrentChapterId)
        Stat.record("path_read", "key_read", "unlock_chapter_success")
    }

    /**
     * The snackbar shows even when no book is loaded. Marking and notifying happen only with a
     * book.
     */
    override fun onAddShelfSuccess() {
        if (mBook != null) {
            mBook!!.shelfed = true
            ShelfManager.getInst().onBookAddShelf(mBook!!.bookId)
        }
        showSnack("已加入书架")

    }

    override fun showSnack(text: String) {
        val decorView = window.decorView
        SnackbarUtil.show(decorView, text)
    }

    /**
     * The stat key has the form click_read_add_shelf_ followed by the book id, or null if no book
     * is loaded.
     */
    override fun onClickAddShelf(v: View) {
        if (mPresenter != null) {
            mPresenter!!.addShelf()
        }
        val id = mBook?.bookId
        val key = String.format("click_read_add_shelf_%s", id)
        Stat.record("path_read", "key_read", key)
    }

    /**
     * The same choice as the last two steps of onBackPressed: prompt for a book not on the shelf,
     * otherwise exit. The guide, menu and drawer steps are skipped.
     */
    override fun onClickBack(v: View) {
        if (mBook != null && !mBook!!.shelfed) {
            supportFragmentManager.beginTransaction().add(AddShelfFragment.newInstance(this, mBook!!), AddShelfFragment::class.java.simpleName).commitAllowingStateLoss()
        } else {
            super.onBackPressed()
            ReadExitUtil.exitCheck(mBookEntrance!!.bookId)
        }
    }

    /**
     * The only place mPresenter is assigned. Subscribing here starts the presenter's loading,
     * which later produces the book callbacks.
     */
    override fun setPresenter(presenter: BookReadContract.Presenter) {
        mPresenter = presenter
        presenter.subscribe()
    }

    /**
     * Hiding plays the out animations on both bars. Showing always shows the top bar and shows the
     * bottom bar only when hideBottom is false. The animations are loaded on first use.
     */
    private fun toggleMenu(hideBottom: Boolean) {
        initMenuAnim()

        if (mTop!!.getVisibility() == View.VISIBLE) {
            mTop!!.startAnimation(mTopOutAnim)
            mBottom!!.startAnimation(mBottomOutAnim)
            mTop!!.setVisibility(View.GONE)
            mBottom!!.setVisibility(View.GONE)

        } else {
            mTop!!.setVisibility(View.VISIBLE)
            if (!hideBottom) {
                mBottom!!.setVisibility(View.VISIBLE)
                mBottom!!.startAnimation(mBottomInAnim)
            }

            mTop!!.startAnimation(mTopInAnim)
        }
    }

    /**
     * Returns whether the menu was open and has now been closed.
     */
    private fun hideReadMenu(): Boolean {
        if (mTop!!.getVisibility() == View.VISIBLE) {
            toggleMenu(false)
            return true
        }
        return false
    }

    /**
     * mTopInAnim works as a one-time guard, so the animations are loaded only once. The two out
     * animations are shortened to 200 ms.
     */
    private fun initMenuAnim() {
        if (mTopInAnim != null) return
        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in)
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out)
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in)
        mBottomInAnim!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)
        mBottomOutAnim!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        mTopOutAnim!!.setDuration(200)
        mBottomOutAnim!!.setDuration(200)
    }

    /**
     * Opens the drawer even though it is locked closed, because the lock only blocks the user's
     * gestures.
     */
    override fun onClickCatalog(v: View) {
        mDrawer!!.openDrawer(Gravity.START)
        hideReadMenu()
    }

    override fun onClickSetting(v: View) {
        supportFragmentManager.beginTransaction().add(ReadSettingFragment.newInstance(), MoreFuncFragment::class.java.simpleName).commitAllowingStateLoss()
        hideReadMenu()
    }

    /**
     * Clearing the saved byte offset makes the chosen chapter open from its start. The flag stops
     * openChapter from showing the cover when chapter 1 is chosen.
     */
    override fun onClickCatalogChapter(chapter: Chapter) {
        Log.d(TAG, "onSelectBookFile : chapter=$chapter")
        clickCatalogLayout = true
        ReadPageManager.openPageByteLength = -1
        mDrawer!!.closeDrawer(Gravity.START)
        mPresenter!!.getChapter(mBook!!, chapter.chapterId)
    }

    /**
     * The dialog's cancel still exits: it runs the exit check and closes the screen without adding
     * the book.
     */
    override fun addShelfCancel() {
        ReadExitUtil.exitCheck(mBookEntrance!!.bookId)
        finish()
    }

    /**
     * Asks the presenter to add the book to the shelf, then closes the screen.
     */
    override fun addShelfEnsure() {
        ReadExitUtil.exitCheck(mBookEntrance!!.bookId)
        mPresenter!!.addShelf()
        finish()
    }

    /**
     * Posts the finish event only for entrances marked for automatic shelf adding, before the
     * activity actually finishes.
     */
    override fun finish() {
        if (mBookEntrance != null) {
            if (mBookEntrance!!.isAutoAddShelf) {
                RxBus.getIns().post("READ_ACTIVITY_FINISH")
            }
        }
        super.finish()
    }

    /**
     * The unlock page is rethemed only while it is visible. onChapterChange applies the current
     * theme whenever it shows the page.
     */
    override fun onChangeTheme(theme: ReadTheme) {
        statusBar?.background = ResUtil.getDrawable(theme.mBackgroundColor)
        mBookCoverView?.changeTheme(theme)
        mErrorView?.changeTheme(theme)
        if (mAdUnlockPage?.visibility == View.VISIBLE) {
            mAdUnlockPage?.setUnLockViewTheme(theme)
        }
        mCommercialNativeVideoHelper?.setViewTheme(theme)
    }

    override fun adItemNext() {
        mAdView!!.visibility = View.GONE
    }

    /**
     * Repeats prev()'s fallback to the cover or the toast, without the between-chapters lock
     * check, and then hides the ad page.
     */
    override fun adItemPrev() {
        if (!(mReadView?.pageView?.pre()!!)) {
            if (mBookCoverView?.visibility == GONE) {
                mBookCoverView?.setVisibility(VISIBLE)
                mRewardEntranceView.visibility = View.GONE
            } else {
                ToastUtil.show("没有上一章了")
            }
        } else {
            ReadTimeHandler.recordPageTime()
        }
        mAdView!!.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes the reward entrance when request code 10000 returns.
        if (requestCode == 10000) {
            updateEntranceView()
        }
    }

    override fun isDefaultStyle() = false

    /**
     * The initializer runs once, when the class is first loaded, so vector drawables from
     * resources are enabled before any instance inflates its layout.
     */
    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
