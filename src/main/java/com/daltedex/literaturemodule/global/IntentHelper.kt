/*
 * Central navigation for the literature module: each method builds an explicit Intent for one
 * screen, puts the caller's arguments in as extras under fixed string keys, and starts it at once.
 * toMain is the exception and hands Intent building to IntentUtils. Most targets are classes of
 * this module, but the login, in-app browser and about screens are looked up by class name at
 * runtime. Whenever the given Context is not an AppCompatActivity, the Intent's flags are set to
 * FLAG_ACTIVITY_NEW_TASK, because Android needs that flag to start an activity from a non-activity
 * context. The object keeps no state besides its log tag, so calls may come in any order.
 */
package com.daltedex.literaturemodule.global

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.MainEntrance
import com.daltedex.literaturemodule.book.detail.AppealActivity
import com.daltedex.literaturemodule.book.detail.BookDetailActivity
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.book.read.ReadActivity
import com.daltedex.literaturemodule.book.read.ReadFeedbackEntrance
import com.daltedex.literaturemodule.book.read.ReadFinishActivity
import com.daltedex.literaturemodule.book.shelf.edit.ShelfEditActivity
import com.daltedex.literaturemodule.book.shelf.edit.ShelfEditEntrance
import com.daltedex.literaturemodule.book.sort.rank.BookSortRankActivity
import com.daltedex.literaturemodule.book.sort.rank.BookSortRankEntrance
import com.daltedex.literaturemodule.book.store.banner.BannerWebEntrance
import com.daltedex.literaturemodule.book.store.booklist.BookListActivity
import com.daltedex.literaturemodule.book.store.booklist.BookListEntrance
import com.daltedex.literaturemodule.book.store.choice.ChoiceActivity
import com.daltedex.literaturemodule.book.store.rank.StoreRankActivity
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.readfeedback.ReadFeedbackActivity
import com.daltedex.literaturemodule.reward.details.PointsDetailsActivity
import com.daltedex.literaturemodule.reward.feedback.RewardFeedbackActivity
import com.daltedex.literaturemodule.reward.lottery.LotteryActivity
import com.daltedex.literaturemodule.reward.redeem.RedeemActivity
import com.daltedex.literaturemodule.reward.welfare.WelfareCenterActivity
import com.daltedex.literaturemodule.rewardold.RewardActivity
import com.daltedex.literaturemodule.search.SearchActivity
import com.daltedex.literaturemodule.user.PrivacyPolicyActivity
import com.daltedex.literaturemodule.user.UserAgreementActivity
import com.daltedex.literaturemodule.user.mine.feedback.FeedBackActivity
import com.daltedex.literaturemodule.user.mine.interest.ReadInterestActivity
import com.daltedex.literaturemodule.user.mine.interest.ReadInterestEntrance
import com.daltedex.literaturemodule.user.mine.record.ReadingRecordActivity
import com.daltedex.literaturemodule.user.mine.upload.UploadActivity
import com.daltedex.literaturemodule.user.mine.upload.UploadCompleteActivity
import com.daltedex.literaturemodule.user.mine.upload.UploadCompleteEntrance

object IntentHelper {

    /**
     * Log tag shared by the methods that log; several navigations, such as toBookList and the
     * reward screens, log nothing.
     */
    private const val TAG = "IntentHelper"

    /**
     * Opens the main tab page as IntentUtils builds it (by name, new task, clear top); the entrance
     * names no tab, so the page picks its own. Nothing opens when that page is not in the app.
     */
    fun toMain(context: Context, entrance: MainEntrance) {
        Log.d(TAG, "toMain : entrance=$entrance")
        var intent = IntentUtils.getStartupIntentClearTop(context, false) ?: return
        context.startActivity(intent)
    }

    /**
     * The entrance is nullable and is put under "entrance" unchecked, unlike toUploadComplete,
     * which validates its argument first.
     */
    fun toBookRead(context: Context, entrance: BookReadEntrance?) {
        Log.d(TAG, "toBookRead : entrance=$entrance")
        var intent = Intent(context, ReadActivity::class.java).apply {
            this.putExtra("entrance", entrance)
        }
        // This is a plain assignment, not addFlags, so it replaces any flag already on the Intent.
        // A plain Activity that is not an AppCompatActivity also takes this branch and gets
        // NEW_TASK. Every method below repeats this same check.
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toDetailBook(context: Context, entrance: BookDetailEntrance) {
        Log.d(TAG, "toDetailBook : entrance=$entrance")
        var intent = Intent(context, BookDetailActivity::class.java).apply {
            this.putExtra("entrance", entrance)
        }
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * Both values go in as separate extras, "bookId" and "isFinish". The log line calls the second
     * one isFinished, but the key the screen receives is "isFinish".
     */
    fun toBookFinish(context: Context, bookId: Long, isFinish: Boolean) {
        Log.d(TAG, "toBookFinish : bookId=$bookId  isFinished=$isFinish")
        var intent = Intent(context, ReadFinishActivity::class.java).apply {
            this.putExtra("bookId", bookId)
            this.putExtra("isFinish", isFinish)
        }
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toLogin(context: Context) {
        // LoginActivity is resolved by name when this runs, and Class.forName throws
        // ClassNotFoundException to the caller if the class is absent. The source extra is always
        // "me_tab", whichever screen calls this.
        var intent = Intent(context, Class.forName("com.daltedex.dialer.base.account.LoginActivity")).apply {
            this.putExtra("login_from", "me_tab")
        }
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toBookSortRank(context: Context, entrance: BookSortRankEntrance) {
        Log.d(TAG, "toBookSortRank : entrance=$entrance")
        var intent = Intent(context, BookSortRankActivity::class.java).apply {
            this.putExtra("entrance", entrance)
        }
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toBookList(context: Context, entrance: BookListEntrance) {
        var intent = Intent(context, BookListActivity::class.java).apply {
            this.putExtra("entrance", entrance)
        }
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toBannerWeb(context: Context, entrance: BannerWebEntrance) {
        // Only the entrance's url is forwarded. The extras set EXTRA_SHOW_BACK_ON_MAIN_PAGE to
        // true and EXTRA_SHOW_TITLE to false. The browser class is resolved by name, as in
        // toLogin.
        var intent = Intent(context, Class.forName("com.daltedex.smartdialer.commercial.web.BrowserActivity")).apply {
            this.putExtra("EXTRA_URL", entrance.url)
            this.putExtra("EXTRA_SHOW_BACK_ON_MAIN_PAGE", true)
            this.putExtra("EXTRA_SHOW_TITLE", false)
        }
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toStoreRank(context: Context) {
        var intent = Intent(context, StoreRankActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toUpload(context: Context) {
        var intent = Intent(context, UploadActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toWelfare(context: Context) {
        var intent = Intent(context, WelfareCenterActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * Unlike the Context overload, this one expects a result: the caller's onActivityResult gets
     * request code 10000, so that is the value it must check for. There is no NEW_TASK branch,
     * since the caller is always an Activity. "fromTag" is put even when it is -1.
     */
    fun toWelfare(activity: Activity, fromTag: Int) {
        var intent = Intent(activity, WelfareCenterActivity::class.java)
        intent.putExtra("fromTag", fromTag)
        activity.startActivityForResult(intent, 10000)
    }

    fun toPointsRedeem(context: Context, fromTag: Int = -1) {
        var intent = Intent(context, RedeemActivity::class.java)
        // -1 is the default and means "no source". For example, toPointsRedeem(ctx) omits the
        // "fromTag" extra entirely, while toPointsRedeem(ctx, 2) puts fromTag=2.
        if (fromTag != -1) {
            intent.putExtra("fromTag", fromTag)
        }
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toPointsDetail(context: Context) {
        var intent = Intent(context, PointsDetailsActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toUploadComplete(context: Context, entrance: UploadCompleteEntrance) {
        Log.d(TAG, "toUploadComplete : entrance=$entrance")
        // TextUtils.isEmpty is true for both null and "". A missing title therefore logs an error
        // and returns without starting anything. No other entrance field is checked.
        if (TextUtils.isEmpty(entrance.title)) {
            Log.e(TAG, "toUploadComplete : illegal argument !!! context=$context, entrance=$entrance")
            return
        }
        var intent = Intent(context, UploadCompleteActivity::class.java).apply {
            this.putExtra("entrance", entrance)
        }
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toAbout(context: Context) {
        // Class lookup and start both sit inside the try. A missing AboutActivity class or a
        // failed start is caught and ignored, and the call simply opens nothing.
        try {
            var intent = Intent(context, Class.forName("com.daltedex.smartdialer.about.AboutActivity"))
            if (context !is AppCompatActivity) {
                intent.flags = FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    fun toReadInterest(context: Context, entrance: ReadInterestEntrance) {
        Log.d(TAG, "toReadInterest : entrance=$entrance")
        var intent = Intent(context, ReadInterestActivity::class.java).apply {
            this.putExtra("entrance", entrance)
        }
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toReadingRecord(context: Context) {
        var intent = Intent(context, ReadingRecordActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toFeedBack(context: Context) {
        var intent = Intent(context, FeedBackActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toAppeal(context: Context) {
        var intent = Intent(context, AppealActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toReadFeedback(context: Context, entrance: ReadFeedbackEntrance) {
        var intent = Intent(context, ReadFeedbackActivity::class.java)
        intent.putExtra("entrance", entrance)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toAgreement(context: Context) {
        var intent = Intent(context, UserAgreementActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toPolicy(context: Context) {
        var intent = Intent(context, PrivacyPolicyActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toShelfEdit(context: Context, entrance: ShelfEditEntrance?) {
        // Although the parameter is nullable, entrance!! throws NullPointerException here, before
        // any Intent is built. Callers must therefore pass a non-null entrance.
        Log.d(TAG, "toShelfEdit : entrance=" + entrance!!)
        var intent = Intent(context, ShelfEditActivity::class.java).apply {
            this.putExtra("entrance", entrance)
        }
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toReward(context: Context) {
        var intent = Intent(context, RewardActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toLottery(context: Context, fromTag: Int = -1) {
        var intent = Intent(context, LotteryActivity::class.java)
        // This follows the same -1 rule as toPointsRedeem: the "fromTag" extra is written only
        // when a real tag is given.
        if (fromTag != -1) {
            intent.putExtra("fromTag", fromTag)
        }
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toRewardFeedback(context: Context) {
        var intent = Intent(context, RewardFeedbackActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toSearch(context: Context) {
        var intent = Intent(context, SearchActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toChoice(context: Context) {
        var intent = Intent(context, ChoiceActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}
