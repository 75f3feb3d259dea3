/*
 * Hosts the bookshelf tab. It inflates a collapsing header with read time, search, menu, a lottery
 * entrance and a trumpet marquee, and it swaps a loading page, an error page or a ShelfFragment
 * into one content frame. The presenter created in onCreateView starts the load. Its callbacks
 * pick the child page, and a successful load stores the books in mBook. cacheAdTrigger later reads
 * mBook to size an ad cache request and rebinds the list when caching finishes. Ad caching is
 * started by the first successful load, by RefreshShelf bus events and by leaving the tab.
 * Listeners registered in onActivityCreated and the bus subscription are released in onDestroy.
 */
package com.daltedex.literaturemodule.book.shelf

import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.account.IAccountListener
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.book.read.readtime.ReadTimeHandler
import com.daltedex.literaturemodule.book.shelf.callback.IRemoveCacheCallback
import com.daltedex.literaturemodule.book.store.banner.BannerWebEntrance
import com.daltedex.literaturemodule.book.store.booklist.BookListEntrance
import com.daltedex.literaturemodule.commercial.AdsConst
import com.daltedex.literaturemodule.commercial.helper.CommercialAdShelf
import com.daltedex.literaturemodule.commercial.model.RefreshShelf
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.module.trumpet.TrumpetBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.global.base.AbsPagerFragment
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.global.record.RealTimeRecord
import com.daltedex.literaturemodule.global.rxbus.RxBus
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager
import com.daltedex.literaturemodule.user.account.User
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.user.mine.ReadingRecordManager
import com.daltedex.literaturemodule.user.mine.UserInfoHandler
import com.daltedex.literaturemodule.utils.AppBarStateChangeListener
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.daltedex.literaturemodule.utils.ScaleAnimationUtil
import com.daltedex.literaturemodule.view.marquee.MarqueeView

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ShelfContainerFragment : AbsPagerFragment(), View.OnClickListener, IShelfTitleCallback, ShelfChangeListener, ShelfContract.View, RetryListener, MarqueeView.OnItemClickListener {

    /**
     * Holds the RxBus subscription handed over in onSubscribe; it is disposed in onDestroy so
     * events no longer reach this fragment after it is gone.
     */
    private val mCompositeDisposable =
        CompositeDisposable()
    private var mContentFl: FrameLayout? = null  /*加载内容的frameLayout*/
    private var mFragment: ShelfFragment? = null
    private var mMenu: ImageView? = null
    private var mMenu2: ImageView? = null
    private var mReadTime: TextView? = null
    private var mReadTime2: TextView? = null
    private var mShelfPresenter: ShelfContract.Presenter? = null
    private var mCommercialPresenter: CommercialAdShelf? = null
    private var mBg: RelativeLayout? = null
    private var mBg2: RelativeLayout? = null
    private var mClTrumpetLayout: ConstraintLayout? = null
    private var mTrumpetMarqueeView: MarqueeView<String>? = null
    /**
     * Latest shelf list. It stays null until the first successful load and is replaced by each
     * load result and by removeOK. cacheAdTrigger and its cache callback read it.
     */
    private var mBook: List<Book>? = null
    /**
     * Set just before the first load starts; bindFragment turns it into a load-time metric once.
     */
    private var mStartLoadTime: Long = 0
    /**
     * Becomes true after the first load-time record, so only the first bind is measured.
     */
    private var isRefreshTime: Boolean = false
    private var mRedPot: TextView? = null
    private var mRedPot2: TextView? = null
    /**
     * Trumpet items in the same order as the marquee titles; onItemClick indexes it by marquee
     * position, and onResume refetches while it is still null.
     */
    private var mTrumpetInfo: List<TrumpetBean>? = null
    private var mCtlLayout: CollapsingToolbarLayout? = null
    /**
     * Makes loadSerializedBookInfo run for the first successful load of this fragment instance
     * only.
     */
    private var mHasLoadSerialBookInfo = false  // 本地是否要加载过连载的书籍信息
    private var mTvLotteryTips: TextView? = null  // 积分抽奖入口提示文案
    private var mRewardBt: ImageView? = null // 积分抽奖入口图标

    /**
     * Registered in onActivityCreated and removed in onDestroy. It skips updates once the activity
     * is gone or finishing, and it writes the same value to both header variants.
     */
    private var mUserInfoChangeListener: UserManager.UserInfoListener =
        object : UserManager.UserInfoListener {
            override fun change(userInfo: User) {
                if (activity == null || activity!!.isFinishing) return

                val readTimeStr = (userInfo.readTime / 60).toString()
                mReadTime?.text = readTimeStr
                mReadTime2?.text = readTimeStr
            }
        }

    /**
     * Limits leaving the tab to one ad cache request; it is cleared when the tab becomes current
     * again.
     */
    private var mHasFetchAdInOtherTab = false
    private var mScaleAnimationUtil: ScaleAnimationUtil? = null

    /**
     * Views are looked up before the presenter starts loading, because the load callbacks use
     * mBg2, the content frame and the child fragment manager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_shelf_container, container, false)
        mMenu2 = view.findViewById(R.id.iv_menu_2)
        mMenu2?.setOnClickListener(this)
        mReadTime = view.findViewById(R.id.frag_shelf_read_time)
        mReadTime2 = view.findViewById(R.id.frag_shelf_read_time_b)
        mContentFl = view.findViewById(R.id.frag_shelf_container)
        mBg = view.findViewById(R.id.frag_shelf_bg)
        mBg2 = view.findViewById(R.id.frag_shelf_bg_2)
        mClTrumpetLayout = view.findViewById(R.id.cl_trumpet_layout)
        mTrumpetMarqueeView = view.findViewById(R.id.marquee_trumpet)
        // With !! here, a layout without marquee_trumpet fails while the view is being built
        // rather than on the first trumpet callback.
        mTrumpetMarqueeView!!.setOnItemClickListener(this)
        mRedPot = view.findViewById(R.id.red_point_1)
        mRedPot2 = view.findViewById(R.id.red_point_2)
        mCtlLayout = view.findViewById(R.id.ctl_layout)

        ///--- 透明度渐变
        mMenu = view.findViewById(R.id.iv_menu)
        mMenu?.setOnClickListener(this)

        // Cross-fades two header backgrounds. Only mBg shows when the header is expanded and only
        // mBg2 when it is collapsed; in between, their alphas follow the scrolled fraction.
        view.findViewById<AppBarLayout>(R.id.frag_shelf_appbar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, i: Int) {
                com.daltedex.literaturemodule.global.log.Log.d("STATE", state.name)
                when (state) {
                    AppBarStateChangeListener.State.EXPANDED -> {
                        mBg2!!.visibility = View.GONE
                        mBg!!.visibility = View.VISIBLE
                        mBg!!.alpha = 1f
                    }
                    AppBarStateChangeListener.State.COLLAPSED -> {
                        mBg2!!.visibility = View.VISIBLE
                        mBg2!!.alpha = 1f
                        mBg!!.visibility = View.GONE
                    }
                    else -> {
                        // Offsets grow negative as the header scrolls up, hence abs. Example:
                        // offset -60 with a totalScrollRange of 240 gives 0.25, so mBg gets alpha
                        // 0.75 and mBg2 gets alpha 0.25.
                        val percent = Math.abs(i).toFloat() / appBarLayout.totalScrollRange
                        com.daltedex.literaturemodule.global.log.Log.d(TAG, "offSet->" + i +
                                " appBarLayout.percent->" + percent)
                        mBg?.apply {
                            alpha = 1 - percent
                            // An earlier expanded or collapsed state may have hidden either
                            // background, so both are made visible again during a partial scroll.
                            if (visibility == View.GONE) {
                                visibility = View.VISIBLE
                            }
                        }
                        mBg2?.apply {
                            alpha = percent
                            if (visibility == View.GONE) {
                                visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        })

        // The red dots on both search buttons stay visible until a search tap stores the
        // preference flag.
        needShowRedPot()

        mRewardBt = view.findViewById(R.id.lottery_entrance)
        mRewardBt?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentHelper.toWelfare(activity!!)
                Stat.record("path_reward_v3", "key_reward_shelf", "click")
            }
        })
        mTvLotteryTips = view.findViewById(R.id.tv_lottery_tips)
        // While the fragment is attached, each RefreshShelf event on the bus requests a single-ad
        // cache. The Disposable is kept so onDestroy can end the subscription.
        RxBus.getIns().toObservable(RefreshShelf::class.java).
                subscribeOn(Schedulers.io()).subscribe(object : Observer<RefreshShelf> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(t: RefreshShelf) {
                if (isAdded) {
                    cacheAdTrigger(false)
                }
            }

            override fun onError(e: Throwable) {

            }

        })

        view.findViewById<ImageView>(R.id.novel_search_bt).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.novel_search_bt_b).setOnClickListener(this)
        // Start time for the load-time metric that bindFragment records.
        mStartLoadTime = System.currentTimeMillis()
        mShelfPresenter = ShelfPresenter(this).apply {
            loadShelfBooks()
        }
        mCommercialPresenter = CommercialAdShelf(context)
        mScaleAnimationUtil = ScaleAnimationUtil()
        // referencing the object makes sure it is initialized
        ReadTimeHandler
        return view
    }

    /**
     * Shows or hides the dots on both header variants, based on the flag that hideRedPot sets.
     */
    private fun needShowRedPot() {
        if (!SPUtil.inst!!.getBoolean("search_red_pot_has_show", false)) {
            mRedPot?.visibility = View.VISIBLE
            mRedPot2?.visibility = View.VISIBLE
        } else {
            mRedPot?.visibility = View.GONE
            mRedPot2?.visibility = View.GONE
        }
    }

    /**
     * Persists the flag before hiding the dots, so they stay hidden after the view is recreated.
     */
    private fun hideRedPot() {
        SPUtil.inst!!.putBoolean("search_red_pot_has_show", true)
        mRedPot?.visibility = View.GONE
        mRedPot2?.visibility = View.GONE
    }

    /**
     * These flags are shared by all instances. sHasFetchAd is only ever set to true in this class,
     * so the five-ad first-entry cache runs at most once while it stays set.
     * sInterstitialDialogInit is cleared in onDestroy.
     */
    companion object {
        fun newInstance(): ShelfContainerFragment = ShelfContainerFragment()
        var sInterstitialDialogInit = false
        var sHasFetchAd = false
    }
    /**
     * Replaces the presenter that onCreateView created.
     */
    override fun setPresenter(presenter: ShelfContract.Presenter) {
        mShelfPresenter = presenter
    }

    /**
     * Registers the shelf, login and user-info listeners. Each has a matching removal in
     * onDestroy, which keeps callbacks from reaching a destroyed fragment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        com.daltedex.literaturemodule.global.log.Log.d(TAG, "onActivityCreated : ")
        ShelfManager.inst.registerShelfChangeListener(this)
        AccountUtil.registerListener(mLoginListener)
        UserManager.addUserInfoListener(mUserInfoChangeListener)
        RewardTaskManager.fetchUserTaskData()
    }

    /**
     * Loading, error and shelf pages all replace one another in the same container.
     */
    private fun changeToPage(fragment: BaseFragment) {
        FragmentUtil.replaceFragment(childFragmentManager, R.id.frag_shelf_container, fragment)
    }

    /**
     * Search and menu each have two buttons, one per header variant. Each menu opens anchored to
     * the icon that was tapped.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.novel_search_bt, R.id.novel_search_bt_b -> {
                hideRedPot()
                IntentHelper.toSearch(v.context)
            }
            R.id.iv_menu -> {
                ShelfMenu(mMenu!!, activity!!).show()
                Stat.record("path_reading_record", "key_top_menu_entrance", "click")
            }
            R.id.iv_menu_2 -> {
                ShelfMenu(mMenu2!!, activity!!).show()
                Stat.record("path_reading_record", "key_top_menu_entrance", "click")
            }
            else -> {
            }
        }
    }

    /**
     * On entering the tab, this records stats, stops the scale animation, refreshes the lottery
     * entrance and user info, and resets the read-time labels. On leaving, it requests a single-ad
     * cache once, until the tab is entered again.
     */
    override fun setCurrentFragment(currentFragment: Boolean) {
        super.setCurrentFragment(currentFragment)
        if (currentFragment) {
            /*当前界面执行加载操作*/
            mHasFetchAdInOtherTab = false
            Stat.record("path_kernel", "key_kernel", "show_shelf")
            RealTimeRecord.record("path_user_trace_new", "key_enter_bookshelf", "value_bookshelf")
            mScaleAnimationUtil?.cancelAnimation()
            android.util.Log.e("jdoe:shelf", "sign " + UserManager.hasSignIn())
            updateLotteryEntrance()
            UserInfoHandler.fetchUserInfo()

            val readTimeStr = (UserManager.getUserReadTime() / 60).toString()
            mReadTime?.text = readTimeStr
            mReadTime2?.text = readTimeStr
        } else if (!mHasFetchAdInOtherTab) {

            cacheAdTrigger(false)
            mHasFetchAdInOtherTab = true
        }
        // Runs on both entering and leaving. It asks ReadingRecordManager for an encrypted user id
        // only when the user is neither logged in nor already holds one.
        if (AccountUtil.isLogged() || !TextUtils.isEmpty(UserManager.getEncryptUserId())) {
        } else {
            ReadingRecordManager.getEncryptUserId()
        }
    }

    override fun onUserVisibleChange(isVisible: Boolean) {
        super.onUserVisibleChange(isVisible)
    }

    /**
     * Sizes the ad request from the shelf size. Below 6 books it asks for 5 ads on first entry and
     * 1 otherwise; from 6 books up it asks for size/4+1 in either case. Example: 10 books give
     * 10/4+1 = 3, and 3 books on first entry give 5. With no list, or an empty one, it returns
     * without caching.
     */
    fun cacheAdTrigger(firstIn: Boolean) {

        if (mBook == null || mBook!!.isEmpty()) return
        val adn = if (firstIn) 5 else 1 //第一次进入加载数量为5
        val AdnSize = if (mBook!!.size < 6) adn else (mBook!!.size / 4 + 1)
        Log.d("ShelfFragment", "cacheAdTrigger >>>>>>>>>>>>>>>>>>>>>>> book: ${mBook!!.size}, adn: $AdnSize")
        Stat.record("path_shelf", "key_shelf", "shelf_cache_ad_$AdnSize")
        AdsCacheManager.getInstance().startCache(context, AdsConst.TYPE_SHELF_NATIVE_ADS, AdnSize, object : AdsCacheManager.CacheAdState{
            // When caching finishes, it rebinds the current mBook so the shelf page can place the
            // cached ads. bindFragment does nothing if the fragment is no longer added.
            override fun cacheIsFinished() {
               //如果广告缓存成功则通知UI刷新
                Log.d("ShelfFragment", "cacheAdTrigger >>>>>>>>>>>>>>>>>>>>>>> finish")
                bindFragment(mBook!!)
            }
        })
    }

    /**
     * Rebinds the shelf page if it is attached. Otherwise it creates a new one and swaps it in
     * over the loading or error page, so a page replaced by an error or a retry gets rebuilt.
     */
    private fun bindFragment(list: List<Book>) {
        if (!isAdded) return
        if (mFragment != null && mFragment!!.isAdded) {
            mFragment!!.bind(list)
        } else {
            mFragment = ShelfFragment.newInstance(list, this).also {
                changeToPage(it)
            }
        }
        // Only the first bind after onCreateView reports the time since loading started.
        if (!isRefreshTime) {
            RealTimeRecord.record("path_user_trace_new", "key_bookshelf_load_time",
                    (System.currentTimeMillis() - mStartLoadTime).toString())
            isRefreshTime = true
        }
    }

    /**
     * Read time, the lottery entrance and user info are refreshed on every resume. Trumpets are
     * fetched only until a successful fetch stores a list, even an empty one.
     */
    override fun onResume() {
        super.onResume()
        // Skips the labels until onCreateView has bound them; both labels are expected to be bound
        // together.
        if (mReadTime != null) {
            val userReadTime = (UserManager.getUserReadTime() / 60).toString()
            mReadTime!!.text = userReadTime
            mReadTime2!!.text = userReadTime
        }
        mScaleAnimationUtil?.cancelAnimation()
        updateLotteryEntrance()
        if (mTrumpetInfo == null) {
            mShelfPresenter?.fetchTrumpet()
        } else {
            Log.d("TrumpetMarqueeView",
                "TrumpetMarqueeView isFlipping: ${mTrumpetMarqueeView?.isFlipping} \n Data size=${mTrumpetInfo?.size}")
        }
        UserInfoHandler.fetchUserInfo()
    }

    /**
     * There are three states. A signed-in user with unclaimed rewards sees the count in an HTML
     * string, in 10sp normal text with narrow padding. A signed-in user without unclaimed rewards
     * sees a bold 12sp label with wider padding. A user who is not signed in sees the same bold
     * style with a sign-in string.
     */
    private fun updateLotteryEntrance() {
        if (UserManager.hasSignIn()) {
            val totalClaim = RewardTaskManager.getTotalUnclaimed()
            if (totalClaim > 0) {
                mRewardBt?.setImageResource(R.drawable.novel_lottery_entrance_01)
                mTvLotteryTips?.text = Html.fromHtml(getString(R.string.shelf_lottery_unclaimed, totalClaim))
                mTvLotteryTips?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                mTvLotteryTips?.setPadding(0, 0, DimenUtil.dp2Px(3f), 0)
                mTvLotteryTips?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            } else {
                mRewardBt?.setImageResource(R.drawable.novel_lottery_entrance_02)
                mTvLotteryTips?.text = getString(R.string.shelf_lottery)
                mTvLotteryTips?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                mTvLotteryTips?.setPadding(0, 0, DimenUtil.dp2Px(10.5f), 0)
                mTvLotteryTips?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        } else {
            mRewardBt?.setImageResource(R.drawable.novel_lottery_entrance_02)
            mTvLotteryTips?.text = getString(R.string.shelf_lottery_sign_in)
            mTvLotteryTips?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            mTvLotteryTips?.setPadding(0, 0, DimenUtil.dp2Px(10.5f), 0)
            mTvLotteryTips?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    /**
     * Releases the presenter, the ad helper and the bus subscription, then removes the listeners
     * registered in onActivityCreated, and clears the shared interstitial flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        mShelfPresenter?.unsubscribe()
        mCommercialPresenter?.onDestroy()
        mCompositeDisposable.dispose()
        sInterstitialDialogInit = false
        AccountUtil.unregisterListener(mLoginListener)
        ShelfManager.inst.unRegisterShelfChangeListener(this)
        UserManager.removeUserInfoListener(mUserInfoChangeListener)
    }

    /**
     * On login, it resets the local read time, points and no-ad time before merging user info
     * under the encrypted id and fetching tasks. On logout, it also clears the encrypted id,
     * sign-in, merge flag, read history and reward task data.
     */
    private var mLoginListener: IAccountListener = object : IAccountListener() {
        override fun onLoginSuccess(loginFrom: String) {
            ReadTimeHandler.resetReadTime()
            UserManager.setUserPoints(0)
            UserManager.setUserReadTime(0)
            UserManager.setNoAdOverTime(0)
            UserInfoHandler.mergeUserInfo(UserManager.getEncryptUserId())
            Stat.record("path_login", "key_login_success", "click")
            RewardTaskManager.fetchUserTaskData()
        }

        override fun onLoginExitByUser(loginFrom: String, dialogId: Int) {  //当用user选择退出登入框
            // Dismissing the login dialog resets the stored has_add_book_self flag to false.
            SPUtil.inst!!.putBoolean("has_add_book_self", false)  //将状态归否
        }

        override fun onLogoutSuccess(performSyncToRef: Boolean) {
            super.onLogoutSuccess(performSyncToRef)
            ReadTimeHandler.resetReadTime()
            UserManager.setUserPoints(0)
            UserManager.setUserReadTime(0)
            UserManager.setEncryptUserId("")
            UserManager.setNoAdOverTime(0)
            UserManager.resetSignIn()
            UserManager.setMergeUserInfo(false)
            UserManager.resetBookHasRead()
            /**
             * 奖励时间清空
             */
            RewardTaskManager.clearUserRewardTaskData()
            RewardTaskManager.resetShowDialogDate()
        }
    }

    /**
     * Results are dropped once the activity is gone or the fragment is detached. Otherwise the
     * list is stored and bound, and the first-entry five-ad cache runs when ads are enabled and
     * none has been started yet.
     */
    override fun onGetShelfBooksOK(books: List<Book>) {
        if (activity == null || isDetached) {
            return
        }
        Stat.record("path_shelf", "key_get_shelf", books.size.toString())
        mBook = books
        bindFragment(books) //刷新UI

        if (AdsGateUtil.isAdOpen() && !sHasFetchAd) {
            sHasFetchAd = true
            cacheAdTrigger(true)
        }
        if (mBook != null) {
            // The presenter may return a different list. The callback repeats the detach check,
            // replaces mBook and rebinds the shelf page.
            mShelfPresenter?.fetchRemoveCache(mBook!!, object : IRemoveCacheCallback {
                override fun removeOK(list: List<Book>) {
                    if (activity == null || isDetached) {
                        return
                    }
                    mBook = list
                    mFragment?.bind(mBook)
                }
            })
        }
        // The first successful load also requests serialized book info for the books just
        // received.
        if (!mHasLoadSerialBookInfo) {
            mHasLoadSerialBookInfo = true
            // 接口, 获取连载了
            mShelfPresenter?.loadSerializedBookInfo(books)
        }
    }

    /**
     * Shows the error page with this fragment as its retry listener. mBg2 is made visible but
     * transparent, so the header keeps its layout without showing the collapsed background.
     */
    override fun onGetShelfBooksFail() {
        if (activity == null || isDetached) {
            return
        }
        mBg2!!.visibility = View.VISIBLE
        mBg2?.alpha = 0F
        changeToPage(ErrorFragment.newInstance(this))
    }

    /**
     * Replaces whatever page is in the content frame with a loading page.
     */
    override fun onGetShelfBooksLoading() {
        changeToPage(LoadingFragment.newInstance())
    }

    /**
     * Retry from the error page, a book added elsewhere and any shelf change all reload the whole
     * shelf through the presenter.
     */
    override fun retry() {
        mShelfPresenter?.loadShelfBooks()
    }

    override fun onBookAddShelf(bookId: Long) {
        mShelfPresenter?.loadShelfBooks()
    }

    override fun onShelfChange() {
        mShelfPresenter?.loadShelfBooks()
    }

    override fun changeTitle(afterAlpha: Int) {

    }

    /**
     * The position indexes mTrumpetInfo in the same order as the titles given to the marquee; the
     * size check skips positions beyond the stored list. Type 1 opens book details, type 2 opens a
     * book list, type 3 opens a web page from shortUrl, and type 4 opens the reader. Each first
     * records its own stat key, and other types do nothing.
     */
    override fun onItemClick(pos: Int, view: TextView?) {
        Log.d("TrumpetMarqueeView", "onItemClick pos: $pos")
        if (pos < mTrumpetInfo!!.size) {
            val trum = mTrumpetInfo!![pos]
            when (trum.type) {
                1 -> {
                    Stat.record("path_shelf", hashMapOf<String, Any>().apply {
                        put("click_trumpet_type", trum.type)
                        put("detail_book_id", trum.bookId)
                    })
                    IntentHelper.toDetailBook(context!!, BookDetailEntrance(trum.bookId.toLong(), trum.bookName))
                }
                2 -> {
                    Stat.record("path_shelf", hashMapOf<String, Any>().apply {
                        put("click_trumpet_type", trum.type)
                        put("booklist_book_id", trum.bookListId)
                    })
                    IntentHelper.toBookList(context!!, BookListEntrance(trum.bookListId, trum.bookId.toLong()))
                }
                3 -> {
                    Stat.record("path_shelf", hashMapOf<String, Any>().apply {
                        put("click_trumpet_type", trum.type)
                        put("url", trum.shortUrl)
                    })
                    IntentHelper.toBannerWeb(context!!, BannerWebEntrance(trum.shortUrl))
                }
                4 -> {
                    Stat.record("path_shelf", hashMapOf<String, Any>().apply {
                        put("click_trumpet_type", trum.type)
                        put("book_id", trum.bookId)
                    })
                    IntentHelper.toBookRead(context!!, BookReadEntrance(trum.bookId.toLong()))
                }
                else -> {
                }
            }
        }
    }

    /**
     * The list is stored even when empty, so onResume stops refetching. The marquee is started
     * only when there are titles, and the header height then follows the result.
     */
    override fun onFetchTrumpetSuccess(trumpets: List<TrumpetBean>) {
        val items = mutableListOf<String>()
        mTrumpetInfo = trumpets
        val isTrumpetEmpty = trumpets.isEmpty()
        if (!isTrumpetEmpty) {
            trumpets.forEach { trumpet ->
                items.add(trumpet.title)
            }
            mTrumpetMarqueeView?.startWithList(items)
        }
        showOrHideTrumpetView(isTrumpetEmpty)
    }

    /**
     * The collapsing header is 95dp without the trumpet row and 142dp with it. The params are
     * assigned back so the new height is applied.
     */
    private fun showOrHideTrumpetView(isTrumpetEmpty: Boolean) {
        val params = mCtlLayout!!.layoutParams
        if (isTrumpetEmpty) {
            params.height = DimenUtil.dp2Px(95f)
            mClTrumpetLayout!!.visibility = View.GONE
        } else {
            params.height = DimenUtil.dp2Px(142f)
            mClTrumpetLayout!!.visibility = View.VISIBLE
        }
        mCtlLayout!!.layoutParams = params
    }

    /**
     * A failed fetch hides the row but leaves mTrumpetInfo null, so the next onResume fetches
     * again.
     */
    override fun onFetchTrumpetFailure() {
        showOrHideTrumpetView(true)
    }

}
