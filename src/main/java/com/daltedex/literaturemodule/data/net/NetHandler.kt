/*
 * Exposes the app's book, account, reward and search web endpoints as RxJava Observables, all
 * sharing one Retrofit instance built on an OkHttp client. A lazily created singleton configures
 * the client once, and every public method then builds a service proxy from that Retrofit instance
 * and forwards its arguments. Most calls read the auth token from SPUtil at call time, so a token
 * stored later is used by the next request without rebuilding anything. Login and logout send the
 * stored cookie instead, and activate sends neither. Requests are issued by Retrofit's RxJava2
 * adapter only when the returned Observable is subscribed.
 */
package com.daltedex.literaturemodule.data.net

import android.content.pm.ApplicationInfo
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.commercial.adbase.util.MD5Util
import com.daltedex.literaturemodule.book.random.RandomBookResponse
import com.daltedex.literaturemodule.book.read.RecordUpload
import com.daltedex.literaturemodule.book.read.UploadResult
import com.daltedex.literaturemodule.book.store.banner.BannerResponse
import com.daltedex.literaturemodule.book.store.booklist.BookListResponse
import com.daltedex.literaturemodule.book.store.change.ChangeBookResponse
import com.daltedex.literaturemodule.data.net.module.BaseResponse
import com.daltedex.literaturemodule.data.net.module.account.ActivateResult
import com.daltedex.literaturemodule.data.net.module.account.LoginResult
import com.daltedex.literaturemodule.data.net.module.account.LogoutResponse
import com.daltedex.literaturemodule.data.net.module.account.UserInfoResponse
import com.daltedex.literaturemodule.data.net.module.account.VerificationCodeResult
import com.daltedex.literaturemodule.data.net.module.book.BookResponse
import com.daltedex.literaturemodule.data.net.module.book.BookResult
import com.daltedex.literaturemodule.data.net.module.book.ChapterResponse
import com.daltedex.literaturemodule.data.net.module.book.LaunchBookBean
import com.daltedex.literaturemodule.data.net.module.book.QuitBookDetailBean
import com.daltedex.literaturemodule.data.net.module.book.ShelfBooksResponse
import com.daltedex.literaturemodule.data.net.module.choice.ChoiceResponse
import com.daltedex.literaturemodule.data.net.module.interest.ReadInterestResponse
import com.daltedex.literaturemodule.data.net.module.interstitial.InterstitialResponse
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryConfigResponse
import com.daltedex.literaturemodule.data.net.module.lottery.reward.LotteryResponse
import com.daltedex.literaturemodule.data.net.module.readfeedback.ReadFeedback
import com.daltedex.literaturemodule.data.net.module.readfeedback.ReadFeedbackResponse
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordResult
import com.daltedex.literaturemodule.data.net.module.reward.MyRewardResponse
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsResponse
import com.daltedex.literaturemodule.data.net.module.reward.RewardConfigResponse
import com.daltedex.literaturemodule.data.net.module.reward.RewardResponse
import com.daltedex.literaturemodule.data.net.module.reward.exchage.RewardExchangeResponse
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResponse
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResponse
import com.daltedex.literaturemodule.data.net.module.reward.welfare.ChangeTaskStatusResponse
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInResult
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResponse
import com.daltedex.literaturemodule.data.net.module.search.SearchBook
import com.daltedex.literaturemodule.data.net.module.search.SearchBookHotTag
import com.daltedex.literaturemodule.data.net.module.shelfcache.ShelfCacheResponse
import com.daltedex.literaturemodule.data.net.module.sign.SignResponse
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResponse
import com.daltedex.literaturemodule.data.net.module.sort.SimpleResponse
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResponse
import com.daltedex.literaturemodule.data.net.module.store.StoreResponse
import com.daltedex.literaturemodule.data.net.module.trumpet.TrumpetResponse
import com.daltedex.literaturemodule.data.net.module.user.SyncReadTimeResponse
import com.daltedex.literaturemodule.data.net.service.AccountService
import com.daltedex.literaturemodule.data.net.service.BookService
import com.daltedex.literaturemodule.data.net.service.RewardService
import com.daltedex.literaturemodule.data.net.service.SearchService
import com.daltedex.literaturemodule.global.App
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.global.record.RealTimeRecord
import com.daltedex.literaturemodule.user.account.ActiveParam
import com.daltedex.literaturemodule.user.account.VerificationCodeParam
import com.daltedex.literaturemodule.user.account.login.LoginParam
import com.daltedex.literaturemodule.utils.WifiUtil
import com.google.gson.Gson

import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Singleton facade over the Retrofit services; constructing it reads App.context and SPUtil, so
 * both must be ready before the first access to Inst.
 */
class NetHandler {

    /**
     * Built once in init and shared by every endpoint method below.
     */
    private val retrofit: Retrofit
    /**
     * Holds the literature_token preference read at construction, or a value later passed to
     * setToken.
     */
    private var TOKEN: String

    /**
     * All three accessors return the same lazily built instance, so Kotlin and Java callers never
     * get separate clients.
     */
    companion object {
        /**
         * SYNCHRONIZED lazy ensures that concurrent first accesses still run the constructor only
         * once.
         */
        @get:JvmName("Inst")
        val Inst: NetHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetHandler() }
        /**
         * Lower-case alias with its own JVM getter name, so Java code can call inst() as well as
         * Inst().
         */
        @get:JvmName("inst") val inst: NetHandler get() = Inst
        /**
         * JvmStatic lets Java call NetHandler.getInst() without going through Companion.
         */
        @JvmStatic fun getInst(): NetHandler = Inst
    }

    init {
        // Debug mode on RetrofitUrlManager only affects that library's own logging of URL swaps.
        RetrofitUrlManager.getInstance().setDebug(true)
        // Registers the domain key login; requests that name this key in RetrofitUrlManager's
        // domain header get their host replaced with this URL, and the fallback applies when the
        // system property is unset.
        RetrofitUrlManager.getInstance().putDomain("login", System.getProperty("literature.login", "https://account.service.example"));
        val logInterceptor = HttpLoggingInterceptor()
        // Tests the FLAG_DEBUGGABLE bit of the running app, so a debuggable build logs full
        // request and response bodies while any other build logs nothing.
        val debuggable = (App.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        logInterceptor.level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        // with() adds RetrofitUrlManager's interceptor first, so URLs are rewritten before the
        // logger and LiteratureInterceptor see the request; the logger, added next, records the
        // request before LiteratureInterceptor changes it.
        val okHttpClient = RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())
            //共享请求连接池
            .connectionPool(SharedOkHttpConnectPool.INSTANCE.inst!!)
            .addInterceptor(logInterceptor)
            .addInterceptor(LiteratureInterceptor())
            .connectTimeout(5L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .build()

        // The base URL comes from a system property with a default; Gson parses the responses and
        // the RxJava2 adapter turns each call into an Observable.
        retrofit = Retrofit.Builder().baseUrl(System.getProperty("literature.api", "https://api.service.example"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
        // Read once here; later changes to the preference do not update this field.
        TOKEN = SPUtil.inst!!.getString("literature_token").toString()
    }

    //获取章节
    fun fetchChapter(bookId: Long, chapterIndex: Long, chapterLength: Int): Observable<ChapterResponse> {
        // chapterIndex and chapterLength are forwarded as given; the range of chapters to fetch is
        // chosen by the caller.
        return retrofit.create(BookService::class.java).fetchChapter(SPUtil.inst!!.authToken, bookId, chapterIndex, chapterLength)
    }

    // 获取书本
    fun fetchBook(bookId: Long): Observable<BookResponse> {
        return retrofit.create(BookService::class.java).fetchBook(SPUtil.inst!!.authToken, bookId)
    }

    fun fetchRetainBook(): Observable<BaseResponse<QuitBookDetailBean>> {
        return retrofit.create(BookService::class.java).fetchRetainBook(SPUtil.inst!!.authToken)
    }

    // 获取书单
    fun fetchBookList(bookListId: String): Observable<BookListResponse> {
        return retrofit.create(BookService::class.java).fetchBookList(SPUtil.inst!!.authToken, bookListId)
    }

    // 排行榜
    fun fetchRankStore(channel: Int): Observable<FetchRankResponse> {
        return retrofit.create(BookService::class.java).fetchRankStore(SPUtil.inst!!.authToken, channel)
    }

    // 分类排行榜
    fun fetchRankBySort(classId: Int): Observable<FetchRankResponse> {
        return retrofit.create(BookService::class.java).fetchRankBySort(SPUtil.inst!!.authToken, classId)
    }

    // 分类
    fun fetchBookSort(): Observable<FetchBookSortResponse> {
        return retrofit.create(BookService::class.java).fetchBookSort(SPUtil.inst!!.authToken)
    }

    // 获取兴趣分类
    fun fetchReadInterest(): Observable<ReadInterestResponse> {
        return retrofit.create(BookService::class.java).fetchReadInterest(SPUtil.inst!!.authToken)
    }

    // 上传兴趣分类
    fun uploadReadInterest(ids: String): Observable<BaseResponse<Empty>> {
        // Sends the fixed action string set_like_book_b_class_id together with the caller's ids
        // string, which the caller formats before passing it in.
        return retrofit.create(BookService::class.java).uploadReadReadInterest(SPUtil.inst!!.authToken, "set_like_book_b_class_id", ids)
    }

    // 商店
    fun fetchStore(): Observable<StoreResponse> {
        return retrofit.create(BookService::class.java).fetchStore(SPUtil.inst!!.authToken)
    }

    // Banner
    fun fetchBanner(): Observable<BannerResponse> {
        return retrofit.create(BookService::class.java).fetchBanner(SPUtil.inst!!.authToken)
    }

    // 喇叭
    fun fetchTrumpet(): Observable<TrumpetResponse> {
        return retrofit.create(BookService::class.java).fetchTrumpet(SPUtil.inst!!.authToken)
    }

    // 插屏
    fun fetchInterstitial(): Observable<InterstitialResponse> {
        return retrofit.create(BookService::class.java).fetchInterstitial(SPUtil.inst!!.authToken)
    }

    // 随机书本
    fun fetchRandomBook(): Observable<RandomBookResponse> {
        return retrofit.create(BookService::class.java).fetchRandomBook(SPUtil.inst!!.authToken)
    }

    // change
    fun fetchChange(): Observable<ChangeBookResponse> {
        return retrofit.create(BookService::class.java).fetchChange(SPUtil.inst!!.authToken)
    }

    /**
     * Collects the MAC address and IMEI on the calling thread before any request starts, so if
     * WifiUtil throws, the exception reaches the caller instead of the Observable.
     */
    fun uploadUserComingInfo(): Observable<BaseResult> {
        return retrofit.create(AccountService::class.java).uploadUserComingInfo(
            SPUtil.inst!!.authToken,
            WifiUtil.getMACAddress(App.context),
            WifiUtil.getImei()
        )
    }

    // 书架
    fun fetchShelfBooks(localBookNum: Int): Observable<ShelfBooksResponse> {
        // Sends the channel code stored under KEY_CHANNEL_CODE, or an empty string when none is
        // stored, plus the MAC address and IMEI.
        return retrofit.create(BookService::class.java).fetchShelfBooks(
            SPUtil.inst!!.authToken, PrefUtil.getKeyString("KEY_CHANNEL_CODE", ""),
            WifiUtil.getMACAddress(App.context),
            WifiUtil.getImei()
        )
    }

    // 书架RemoveCache
    fun fetchShelfBooksRemoveCache(ids: String): Observable<ShelfCacheResponse> {
        // ids is passed through unchanged as a single string.
        return retrofit.create(BookService::class.java).fetchShelfBooksRemoveCache(SPUtil.inst!!.authToken, ids)
    }

    // upload
    fun uploadBook(bookName: String): Observable<SimpleResponse> {
        return retrofit.create(BookService::class.java).uploadBook(SPUtil.inst!!.authToken, bookName)
    }


    // 激活
    fun activate(param: ActiveParam): Observable<ActivateResult> {
        // Only the param object is sent, with no token or cookie.
        return retrofit.create(AccountService::class.java).activate(param)
    }

    // 发送验证码
    fun getVerificationCode(param: VerificationCodeParam): Observable<VerificationCodeResult> {
        // Always requests the sms channel with the constant 1 alongside the caller's parameters.
        return retrofit.create(AccountService::class.java).getVerificationCode(SPUtil.inst!!.authToken, "sms", 1, param)
    }


    // 登录
    fun login(param: LoginParam): Observable<LoginResult> {
        // Uses the stored literature_cookie value instead of the auth token.
        return retrofit.create(AccountService::class.java).login(SPUtil.inst!!.getString("literature_cookie").toString(), param)
    }

    fun logout(): Observable<LogoutResponse> {
        // Uses the same cookie as login, so both calls depend on whatever cookie is stored at call
        // time.
        return retrofit.create(AccountService::class.java).logout(SPUtil.inst!!.getString("literature_cookie").toString())
    }

    // 获取用户信息
    fun fetchUserInfo(noLoginUserId: String): Observable<UserInfoResponse> {
        return retrofit.create(AccountService::class.java).fetchUserInfo(SPUtil.inst!!.authToken, noLoginUserId)
    }

    // 首页悬浮红包
    fun fetchReward(): Observable<RewardResponse> {
        // Each reward call differs only in the fixed action string it sends, here get_reward.
        return retrofit.create(RewardService::class.java).fetchReward(SPUtil.inst!!.authToken, "get_reward")
    }

    // 首页悬浮红包配置项
    fun fetchRewardConfig(): Observable<RewardConfigResponse> {
        return retrofit.create(RewardService::class.java).fetchRewardConfig(SPUtil.inst!!.authToken, "get_config")
    }

    // 我的翻牌
    fun fetchMyReward(): Observable<MyRewardResponse> {
        return retrofit.create(RewardService::class.java).fetchMyReward(SPUtil.inst!!.authToken, "get_prize_history")

    }

    // 签到API
    fun fetchSign(): Observable<SignResponse> {
        return retrofit.create(RewardService::class.java).fetchSign(SPUtil.inst!!.authToken, "sign_in")
    }

    // 搜索API
    fun searchBook(keyWord: String): Observable<SearchBook> {
        // The keyword is sent unchanged under the fixed action search_book.
        return retrofit.create(SearchService::class.java).searchBook(SPUtil.inst!!.authToken, "search_book", keyWord)
    }

    // 搜索API 热搜词
    fun searchBookHotTag(): Observable<SearchBookHotTag> {
        // Uses the same search service with action get_hot_search_tag and an empty keyword.
        return retrofit.create(SearchService::class.java).searchBookHotTag(SPUtil.inst!!.authToken, "get_hot_search_tag", "")
    }

    fun fetchChoice(): Observable<ChoiceResponse> {
        return retrofit.create(BookService::class.java).fetchChoice(SPUtil.inst!!.authToken)
    }

    // 相似书籍
    fun fetchSimilarBook(bookId: Long): Observable<BaseResponse<BookResult>> {
        return retrofit.create(BookService::class.java).fetchSimilarBook(SPUtil.inst!!.authToken, bookId)
    }

    // 积分明细
    fun fetchPointsDetails(page: Int, pageSize: Int): Observable<PointsDetailsResponse> {
        // page and pageSize are forwarded without checks, so paging bounds are up to the caller.
        return retrofit.create(RewardService::class.java).fetchPointsDetails(SPUtil.inst!!.authToken, page, pageSize)
    }

    // 福利任务列表
    fun fetchTaskCenter(new_version: Int): Observable<WelfareCenterResponse> {
        // new_version is forwarded as an integer flag chosen by the caller.
        return retrofit.create(RewardService::class.java).fetchTaskCenter(SPUtil.inst!!.authToken, new_version)
    }

    // 福利任务中心签到
    fun signIn(): Observable<BaseResponse<SignInResult>> {
        return retrofit.create(RewardService::class.java).signIn(SPUtil.inst!!.authToken)
    }

    // 福利任务改变任务狀態
    fun fetchChangeTaskStatus(taskId: IntArray, actionType: String): Observable<ChangeTaskStatusResponse> {
        // The whole task id array and the action type go out in one request.
        return retrofit.create(RewardService::class.java).fetchChangeTaskStatus(SPUtil.inst!!.authToken, taskId, actionType)
    }

    // 获得兑换规则
    fun fetchRedeemConfig(): Observable<RedeemConfigResponse> {
        return retrofit.create(RewardService::class.java).fetchRedeemConfig(SPUtil.inst!!.authToken)
    }

    // 兌換
    fun fetchRedeem(rule_id: String): Observable<RedeemResponse> {
        return retrofit.create(RewardService::class.java).fetchRedeem(SPUtil.inst!!.authToken, rule_id)
    }


    /**
     * Signs the request with MD5 of the book id followed by today's local date; for book 42 the
     * hashed string is 42 followed by the eight yyyyMMdd digits.
     */
    fun syncReadingTime(book_id: Long): Observable<SyncReadTimeResponse> {
        // SimpleDateFormat without an explicit locale or time zone uses the device defaults, so
        // the signed date changes at local midnight.
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        //MD5(bookId + today)
        val sign = MD5Util.getMD5("$book_id$today")
        // The signature travels together with book_id, so both are derived from the same id value.
        return retrofit.create(RewardService::class.java).syncReadingTime(SPUtil.inst!!.authToken, book_id, sign)
    }

    fun fetchLaunchBook(): Observable<BaseResponse<LaunchBookBean>> {
        // Reads the token before the device lookups, so it does not depend on them succeeding.
        val token = SPUtil.inst!!.authToken
        try {
            // The MAC lookup runs only so that a failure is recorded; its result is discarded.
            WifiUtil.getMACAddress(App.context)
        } catch (e: Exception) {
            // A failed lookup is recorded through RealTimeRecord and the request still goes ahead.
            RealTimeRecord.record("path_user_trace_new", "key_launch_book", "get mac error")
        }
        // Stays empty when the IMEI lookup throws, so the request is still sent with an empty
        // value.
        var imei = ""
        try {
            imei = WifiUtil.getImei()
        } catch (e: Exception) {
            RealTimeRecord.record("path_user_trace_new", "key_launch_book", "get imei error")
        }
        // mac 参数固定传空
        return retrofit.create(BookService::class.java).fetchLaunchBook(token, "", imei)
    }

    fun readPageFeedback(bean: ReadFeedback): Observable<ReadFeedbackResponse> {
        return retrofit.create(BookService::class.java).readPageFeedback(SPUtil.inst!!.authToken, bean)
    }

    /**
     * Serializes the whole list to one JSON array string and sends it as a multipart form field;
     * an empty list is sent as [].
     */
    fun uploadReadRecord(uploadList: List<RecordUpload>): Observable<BaseResponse<UploadResult>> {
        val str = Gson().toJsonTree(uploadList).asJsonArray.toString()
        // FORM type makes the body multipart/form-data with a single part named readRecord.
        val requestBody: RequestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("readRecord", str)
            .build()
        return retrofit.create(BookService::class.java).uploadReadRecord(SPUtil.inst!!.authToken, requestBody)
    }

    fun fetchReadRecord(): Observable<BaseResponse<ReadRecordResult>> {
        return retrofit.create(BookService::class.java).fetchReadRecord(SPUtil.inst!!.authToken)
    }

    /**
     * removeAll takes priority: when it is true, recordId is ignored and every record is removed.
     */
    fun removeReadingRecord(recordId: Long = 0, removeAll: Boolean = false): Observable<BaseResponse<ReadRecordResult>> {
        return if (removeAll) {
            retrofit.create(BookService::class.java).removeAllReadRecord(SPUtil.inst!!.authToken)
        } else {
            // With both defaults, this branch runs and asks to remove record 0.
            retrofit.create(BookService::class.java).removeSingleReadRecord(SPUtil.inst!!.authToken, recordId)
        }
    }

    /**
     * Lottery calls pass the fixed version string v1.
     */
    fun lotteryEnter(): Observable<LotteryConfigResponse> {
        return retrofit.create(RewardService::class.java).lotteryEnter(SPUtil.inst!!.authToken, "v1")
    }

    fun applyReward(): Observable<LotteryResponse> {
        return retrofit.create(RewardService::class.java).applyReward(SPUtil.inst!!.authToken, "v1")
    }

    /**
     * Sends version v1 with the recipient's details and two trailing empty strings, which the
     * caller cannot set.
     */
    fun exchange(rewardId: Int, name: String, phone: String, address: String): Observable<RewardExchangeResponse> {
        return retrofit.create(RewardService::class.java).exchange(SPUtil.inst!!.authToken, "v1", rewardId, name, phone, address, "", "")
    }


    /**
     * Replaces only the in-memory TOKEN; the literature_token preference is not rewritten.
     */
    fun setToken(token: String) {
        TOKEN = token
    }

}
