/*
 * Shows the redeem screen: a header with two phone prize cards and the user's points, above a
 * three-column grid of exchange rules, all rendered from a RedeemConfigResult. The first config
 * comes in through newInstance as a serialized argument. onCreate reads it back, and updateUI
 * renders it once onCreateView has built the adapter and header views. Later configs come from
 * RedeemPresenter through loadDataOK and pass through the same updateUI. Taps on rules or on the
 * chip card open dialogs that report back through mCallback or mCallbackPieces, which store the
 * new points in UserManager, show a result dialog and call refreshData to fetch the config again.
 */
package com.daltedex.literaturemodule.reward.redeem

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResult
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangPhoneChipInfo
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangePhoneInfo
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResponse
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResult
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.data.stat.StatConst
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.rxbus.RxBus
import com.daltedex.literaturemodule.reward.adapter.ExchangeAdapter
import com.daltedex.literaturemodule.reward.dialog.RedeemDialogFragment
import com.daltedex.literaturemodule.reward.dialog.RedeemDialogPiecesFragment
import com.daltedex.literaturemodule.reward.dialog.RedeemSuccessDialogFragment
import com.daltedex.literaturemodule.reward.dialog.RewardDialogPiecesFragment
import com.daltedex.literaturemodule.reward.interfaces.IScrollChangeListener
import com.daltedex.literaturemodule.reward.welfare.WelfareCenterActivity
import com.daltedex.literaturemodule.user.account.User
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.AppManager
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.ImageUtil
import com.daltedex.literaturemodule.utils.ToastUtil

import java.util.regex.Pattern

/**
 * Bundle key under which newInstance stores the initial config and onCreate reads it back.
 */
private const val ARG_PARAM1 = "param1"

class RedeemFragment : BaseFragment(), View.OnClickListener, RedeemContract {
    var mRedeemPresenter: RedeemPresenter? = null
    var exchangeAdapter: ExchangeAdapter? = null
    var mItemFirstRedeem: TextView? = null
    var exchangeRulesBean: List<ExchangeRulesBean>? = null
    private lateinit var mContext:Context
    var mRecycle: RecyclerView? = null
    var head_view_title: TextView? = null
    var head_view_subtitle: TextView? = null
    var head_view_icon_one: ImageView? = null
    var head_view_icon_tow: ImageView? = null
    var item_hot_tag_one: ImageView? = null
    var item_title: TextView? = null
    var item_title_right: TextView? = null
    var item_points: TextView? = null
    var item_pointsTips: TextView? = null
    var item_points_right: TextView? = null
    var go_smoking_phone: Button? = null
    var go_smoking_phone_right: Button? = null
    private var noLoginStateImage: ImageView? = null
    private var mLoginBt:ImageView? = null
    private var current_points: TextView? = null
    private var mLoginView:FrameLayout?=null
    /**
     * Config passed in as the fragment argument; it is only used for the first render in
     * onCreateView.
     */
    private var mRedeemResult: RedeemConfigResult? = null
    /**
     * Latest config handed to updateUI, read later by the click handlers and dialog callbacks;
     * updateUI replaces it on every call, even when it then returns early.
     */
    var mResult: RedeemConfigResult? = null
    private var mNoLoginBt:ImageView? = null
    private var mScrollChangeListener:IScrollChangeListener? = null
    /**
     * Running sum of every vertical scroll delta since the listener was added; the whole sum, not
     * the delta, is passed to the host on each scroll.
     */
    private var mScrollY:Int=0
    /**
     * Read from the host intent's "fromTag" extra and -1 when that extra is absent; only the value
     * 0 changes what goToReading does.
     */
    private var mFromTag:Int = -1
    /**
     * Bound to the same view id as current_points, so both fields point at one TextView in the
     * header.
     */
    private var mCurrentPoints: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments mRedeemResult stays null and the non-null assertion in onCreateView
        // throws, so this fragment has to be created through newInstance.
        arguments?.let {
            mRedeemResult = it.getSerializable(ARG_PARAM1) as RedeemConfigResult
        }
        activity?.let {
            mFromTag = it.intent.getIntExtra("fromTag", -1)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host context must implement IScrollChangeListener, otherwise this unchecked cast
        // throws when the fragment attaches.
        mScrollChangeListener =context as IScrollChangeListener
        // Paired with the removal in onDetach, so points are pushed into the header only while the
        // fragment is attached.
        UserManager.addUserInfoListener(mUserInfoChangeListener)
    }

    override fun onDetach() {
        super.onDetach()
        UserManager.removeUserInfoListener(mUserInfoChangeListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mContext=activity as Context
        // The empty list must exist before initView, because the adapter is constructed with it
        // and the non-null assertion there would otherwise throw.
        exchangeRulesBean= arrayListOf()
        // A new presenter is created with every view, and onDestroyView unsubscribes the previous
        // one.
        mRedeemPresenter = RedeemPresenter(this)
        var view =inflater.inflate(
                R.layout.frag_redeem,
                container,
                false
        )
        initView(view)
        // Runs after initView because updateUI writes into header views that addHeaderView looks
        // up.
        updateUI(mRedeemResult!!)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRedeemPresenter?.unsubscribe()
    }

    fun initView( view: View){
        var  context = getContext();
        var gridLayoutManager = GridLayoutManager(context, 3)
        mRecycle = view.findViewById(R.id.exchange_recyclerView)
        exchangeAdapter = ExchangeAdapter(exchangeRulesBean!!)
        // Must follow the adapter construction, since addHeaderView hands the inflated header to
        // exchangeAdapter.
        addHeaderView()
        mRecycle!!.layoutManager = gridLayoutManager
        mRecycle!!.addItemDecoration(object:RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                // The header added through the adapter sits at adapter position 0 and gets no side
                // insets; every item gets 14dp below it.
                var itemPosition:Int? = parent?.getChildAdapterPosition(view)
                if(itemPosition == 0){
                    outRect?.top =0
                    outRect?.bottom = DimenUtil.dp2Px(14.0f)
                    outRect?.left = 0
                    outRect?.right = 0
                }else{
                    outRect?.top =0
                    outRect?.bottom = DimenUtil.dp2Px(14.0f)
                    // Column chosen by position modulo 3: position 1 gives 20dp left, position 2
                    // gives 10dp on both sides, position 3 gives remainder 0 and 20dp right, and
                    // position 4 starts again with 20dp left.
                    var  colum  =  itemPosition?.rem(3)
                    when (colum) {
                        1 -> {
                            outRect?.left = DimenUtil.dp2Px(20.0f)
                            outRect?.right = DimenUtil.dp2Px(0.0f)
                        }
                        2 -> {
                            outRect?.left = DimenUtil.dp2Px(10.0f)
                            outRect?.right = DimenUtil.dp2Px(10.0f)
                        }
                        0 -> {
                            outRect?.left = DimenUtil.dp2Px(0.0f)
                            outRect?.right = DimenUtil.dp2Px(20.0f)
                        }
                    }
                }

            }
        })
        mRecycle?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // For example, scrolling down 30px and then up 10px reports 30 and then 20.
                mScrollY+=dy
                mScrollChangeListener?.onScrollChange(mScrollY)
            }
        })
        mRecycle!!.adapter = exchangeAdapter
        // Records a show event for every user each time the view is built, whatever the login
        // state.
        Stat.record("path_redeem","key_redeem_all_user","show")

    }

    fun addHeaderView(){
        // Inflated without a parent and attached only through the adapter's header mechanism, so
        // it scrolls with the grid.
        var view = LayoutInflater.from(context).inflate(R.layout.exchange_head_view,null)
        head_view_title = view.findViewById(R.id.head_view_title)
        head_view_subtitle = view.findViewById(R.id.head_view_subtitle)
        head_view_icon_one = view.findViewById(R.id.head_view_icon_one)
        head_view_icon_tow = view.findViewById(R.id.head_view_icon_tow)
        head_view_icon_one?.setOnClickListener(this)
        head_view_icon_tow?.setOnClickListener(this)
        item_hot_tag_one = view.findViewById(R.id.item_hot_tag)
        item_title = view.findViewById(R.id.item_title)
        item_title_right = view.findViewById(R.id.item_title_right)
        item_points = view.findViewById(R.id.item_points)
        item_pointsTips = view.findViewById(R.id.item_points_tips)
        mItemFirstRedeem = view.findViewById(R.id.item_first_redeem)
        item_points_right = view.findViewById(R.id.item_points_right)
        go_smoking_phone = view.findViewById(R.id.go_smoking_phone)
        go_smoking_phone_right = view.findViewById(R.id.go_smoking_phone_right)
        go_smoking_phone?.setOnClickListener(this)
        go_smoking_phone_right?.setOnClickListener(this)
        mLoginView = view.findViewById(R.id.welfare_login_view)
        noLoginStateImage = view.findViewById(R.id.no_login_state_img)
        current_points = view.findViewById(R.id.current_points)
        mLoginBt = view.findViewById(R.id.redeem_logined_bt)
        mLoginBt?.setOnClickListener(this)
        mNoLoginBt = view.findViewById(R.id.no_login_bt)
        mNoLoginBt?.setOnClickListener(this)
        mCurrentPoints = view.findViewById(R.id.current_points)
        // Registers the header last, after every view reference and click listener on it has been
        // set.
        exchangeAdapter!!.addHeaderView(view)



    }

    /**
     * Fills the header from exchangePhoneInfo; nothing in the header changes, including points and
     * login state, when that object is null.
     */
    fun undateExchangePhoneInfo(result: RedeemConfigResult){
        result.exchangePhoneInfo?.let {
            head_view_title!!.text=it.title
            setSubTitleWithSpan(it)
            it.getPhoneChipsInfo?.let {
                ImageUtil.load(mContext,it.showImage,head_view_icon_one)
                // The hot tag is only ever made visible here, when tips equals "HOT" exactly.
                if("HOT"==it.tips){
                    item_hot_tag_one!!.visibility= View.VISIBLE
                }
                item_title!!.text=it.title

                // On a first reward the points text and tip are hidden and a fixed first-redeem
                // label takes their place; otherwise the subtitle is shown as the points.
                if(it.isFirstGetReward()){
                    item_points?.visibility=View.GONE
                    item_pointsTips?.visibility=View.GONE
                    mItemFirstRedeem?.visibility=View.VISIBLE
                    mItemFirstRedeem!!.text="首次抽奖免积分"
                }else{
                    item_points?.visibility=View.VISIBLE
                    item_pointsTips?.visibility=View.VISIBLE
                    mItemFirstRedeem?.visibility=View.GONE
                    item_points!!.text=it.subtitle
                }


            }
            it.exchangPhoneChipInfo?.let {
                ImageUtil.load(mContext,it.showImage,head_view_icon_tow)
                item_title_right!!.text=it.title
                item_points_right!!.text=it.subtitle
                // A positive status grays the right button and changes its label: 1 and 2 have
                // their own fixed texts, and any other positive value uses the points-used string
                // resource; 0 keeps the button as laid out.
                if(it.exchangeRewardStatus>0) {
                    if (it.exchangeRewardStatus ==1) {
                        go_smoking_phone_right?.text = "明日再来"
                    } else if (it.exchangeRewardStatus ==2) {
                        go_smoking_phone_right?.text = "已兑完"
                    } else {
                        go_smoking_phone_right?.text = mContext.getString(R.string.reward_redeem_points_used)
                    }
                    go_smoking_phone_right?.setTextColor(-0x1)
                    go_smoking_phone_right?.background = mContext.getResources().getDrawable(R.mipmap.ic_redeem_exchange_gray)
                }
            }
        // The points are stored in UserManager whether or not the user is logged in.
        UserManager.setUserPoints(result.currentPoints)

            // When logged in, the points and the welfare button are shown; otherwise the
            // not-logged-in image and the login button replace them.
            if(AccountUtil.isLogged()){
                mCurrentPoints?.text ="" + result.currentPoints
                current_points?.visibility =View.VISIBLE
                noLoginStateImage?.visibility =View.GONE
                mNoLoginBt?.visibility=View.GONE
                mLoginBt?.visibility=View.VISIBLE
                Stat.record("path_redeem","key_redeem_login","show")
            }else{
                noLoginStateImage?.visibility =View.VISIBLE
                current_points?.visibility =View.GONE
                mNoLoginBt?.visibility=View.VISIBLE
                mLoginBt?.visibility=View.GONE
            }
        }
    }

    private fun setSubTitleWithSpan(info: ExchangePhoneInfo) {
        // Two alternatives: a fixed word, then digits, then a fixed suffix; or digits, then the
        // suffix, then the word. The second pattern is tried only when the first finds nothing.
        var r1 = "碎片\\d+个"
        var r2 = "\\d+个碎片"
        var p1 = Pattern.compile(r1)
        var p2 = Pattern.compile(r2)
        var m1 = p1.matcher(info.subtitle)
        var m2 = p2.matcher(info.subtitle)
        var start = 0
        var end = 0
        if (m1.find()) {
            start = m1.start()
            end = m1.end()
        } else if (m2.find()) {
            start = m2.start()
            end = m2.end()
        }
        // Both patterns need at least one digit, so end > start holds exactly when a match was
        // found. For example, a match covering characters 4 to 9 colors only those characters.
        if (end > start) {
            var s = SpannableString(info.subtitle)
            var colorSpan = ForegroundColorSpan(Color.parseColor("#ff500a"))
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start takes the color and text
            // inserted at its end does not.
            s.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            head_view_subtitle!!.text = s
        }else{
            head_view_subtitle!!.text = info.subtitle
        }
    }
    fun updateUI(result: RedeemConfigResult){
        mResult = result
        // A config without exchangeRules still replaces mResult, but it leaves the header and the
        // grid as they were.
        if(mResult?.exchangeRules==null){
            return
        }

        undateExchangePhoneInfo(result)
        result.exchangeRules?: return
        // Replaces the grid data and then the click listener, which is set again on every update.
        exchangeAdapter!!.setNewData(result.exchangeRules)
        exchangeAdapter!!.onClick = object : ExchangeAdapter.onClickListener {
            override fun onClick(v: View, bean: ExchangeRulesBean) {
                // Logged-in users get the redeem dialog and a login-click event; others are sent
                // to login. The all-users click event is recorded in both cases.
                if(AccountUtil.isLogged()){

                    RedeemDialogFragment.newInstance(mResult!!, bean,mCallback).show((context as RedeemActivity).supportFragmentManager,"RedeemDialogFragment")
                    Stat.record("path_redeem","key_redeem_login_button_click",bean.id)
                }else{
                    IntentHelper.toLogin(mContext)
                }
                Stat.record("path_redeem","key_redeem_all_button_click",bean.id)
            }
        }
    }
    var mCallback: RedeemDialogFragment.RedeemCallback = object : RedeemDialogFragment.RedeemCallback {
        override fun redeemOK(bean: ExchangeRulesBean , result: RedeemResult ) {
            // The dialog may answer after the host has gone; the cast also requires the context to
            // be a RedeemActivity.
            if (context == null || (context as RedeemActivity).isFinishing) {
                return
            }
            // A rule whose tips equal this fixed tag is removed from the list after it is
            // redeemed. The list is rendered again and posted on RxBus under
            // RXBUS_KEY_REDEEM_RULE_LIST, so any subscriber gets the shortened list.
            if ("新用户专享" == bean.tips) {
                mResult?.exchangeRules?.remove(bean)
                updateUI(mResult!!)
                RxBus.getIns().post(RXBUS_KEY_REDEEM_RULE_LIST, mResult?.exchangeRules)
            }
            // The ad-free time and points from the redeem result are stored before the success
            // dialog opens. refreshData then fetches a fresh config, which arrives through
            // loadDataOK.
            UserManager.setNoAdOverTime(result.noAdsTime)
            UserManager.setUserPoints(result.currentPoints)
            val timeShow = result.timeShow
            RedeemSuccessDialogFragment.newInstance(timeShow, mRedeemSuccessDialogCallback)
                .show((context as RedeemActivity).supportFragmentManager, "RedeemSuccessDialogFragment")
            refreshData()
        }
    }
    var mRedeemSuccessDialogCallback: RedeemSuccessDialogFragment.RedeemSuccessDialogCallback =
        object : RedeemSuccessDialogFragment.RedeemSuccessDialogCallback {
            override fun goToReading() {
                if (context == null) {
                    return
                }
                var activity: RedeemActivity? = context as RedeemActivity
                if (activity == null) {
                    return
                }
                // With fromTag 0 both this screen and the welfare center are closed through
                // AppManager; in every other case, including the default -1, only this activity
                // finishes and page 0 is opened.
                if (mFromTag == 0) {
                    AppManager.getAppManager().finishActivity(RedeemActivity::class.java)
                    AppManager.getAppManager().finishActivity(WelfareCenterActivity::class.java)
                } else {
                    activity?.finish()
                    IntentUtils.startPageIntent(0)
                }
            }
        }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.go_smoking_phone,R.id.head_view_icon_one->{
                IntentHelper.toLottery(mContext)
                Stat.record(StatConst.INSTANCE.getPath_reward_v3(),StatConst.INSTANCE.getKey_redeem_lottery_huawei(),StatConst.INSTANCE.getClick())
            }
            R.id.head_view_icon_tow,R.id.go_smoking_phone_right->{
                if (AccountUtil.isLogged()) {
                    // The chip card's exchangeRewardStatus decides the action: 0 opens the pieces
                    // dialog, 1 and 2 show their toasts, and any other value does nothing beyond
                    // the statistics call.
                    val points = mResult!!.exchangePhoneInfo!!.getExchangPhoneChipInfo().getExchangeRewardStatus()
                    when (points) {
                        0 -> {
                            RedeemDialogPiecesFragment.newInstance(
                                mResult!!,
                                mResult!!.exchangePhoneInfo!!.getExchangPhoneChipInfo(),
                                mCallbackPieces
                            ).show((context as RedeemActivity).supportFragmentManager, "RedeemDialogFragment")
                        }
                        1 -> ToastUtil.show("今日已兑换完成")
                        2 -> ToastUtil.show("已兑满4个手机碎片，不可再兑换")
                    }
                }else{
                    IntentHelper.toLogin(mContext)
                }
                // Recorded for every tap on the chip card, whether logged in or not.
                Stat.record(StatConst.INSTANCE.getPath_reward_v3(),StatConst.INSTANCE.getKey_redeem_phone_pieces(),StatConst.INSTANCE.getClick())
            }
            R.id.redeem_logined_bt->{
                IntentHelper.toWelfare(view!!.context)
            }
            R.id.no_login_bt->{
                IntentHelper.toLogin(view!!.context)
                Stat.record("path_redeem","key_redeem_to_login","click")
            }
        }
    }

        /**
         * Asks the presenter for the config again; the answer comes back through loadDataOK or
         * loadDataFail.
         */
        fun refreshData() {
            mRedeemPresenter?.fetchRedeemConfig()
        }

        override fun loadDataOK(response: RedeemConfigResponse) {
            var result = response.result
            // Sends the fetched result through the same path as the first render, so mResult, the
            // header and the grid all follow the server's latest config.
            updateUI(result)
        }

        override fun loadDataFail() {
        }

        companion object {
            /**
             * Key for the RxBus post made after a tagged rule is removed; subscribers receive the
             * rule list of mResult.
             */
            const val RXBUS_KEY_REDEEM_RULE_LIST = "redeem_rule_list_change"

            @JvmStatic
            fun newInstance(redeemResult: RedeemConfigResult) =
                RedeemFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(ARG_PARAM1, redeemResult)
                    }
                }
        }
        /**
         * Updates the header points whenever UserManager reports new user info, and ignores the
         * report once the host activity is missing or finishing.
         */
        private val mUserInfoChangeListener:UserManager.UserInfoListener = object: UserManager.UserInfoListener {
            override fun change(userInfo: User) {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                mCurrentPoints?.text=""+userInfo.points
            }
        }

        var mCallbackPieces: RedeemDialogPiecesFragment.RedeemCallback = object : RedeemDialogPiecesFragment.RedeemCallback {
            override fun redeemOK(bean: ExchangPhoneChipInfo, result: RedeemResult) {
                if (context == null || (context as RedeemActivity).isFinishing) {
                    return
                }

                // Stores the new points and shows the hint from the result in a pieces reward
                // dialog. It then refetches the config, so the chip card's status and button
                // reflect the exchange.
                UserManager.setUserPoints(result.currentPoints)
                val timeShow = result.hint
                RewardDialogPiecesFragment.newInstance(timeShow)
                    .show((context as RedeemActivity).supportFragmentManager, "RewardDialogPiecesFragment")
                refreshData()
            }
        }
    }
