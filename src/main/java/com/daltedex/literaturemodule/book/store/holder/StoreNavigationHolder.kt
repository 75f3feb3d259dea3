/*
 * Drives a four-entry navigation strip. On creation it looks up the sort, ranking, casual and
 * jingxuan items and routes their clicks to one shared listener. It also spaces the last three
 * items evenly by setting their start margins from the screen width. Clicks are dispatched by view
 * id. The casual entry fetches a random book off the main thread, keeps only results that carry
 * recommended books, and then, on the main thread, adds a RandomBookFragment to the hosting
 * activity.
 */
package com.daltedex.literaturemodule.book.store.holder

import android.annotation.SuppressLint
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.LinearLayout

import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.random.RandomBookFragment
import com.daltedex.literaturemodule.book.random.RandomBookResult
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.ScreenUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StoreNavigationHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener {

    /**
     * The screen width is read once, when the holder is constructed, and the margin calculation
     * uses it as is, so later width changes do not reach this holder.
     */
    var mScreenWith = ScreenUtil.getScreenWidth()
    var sortItem: LinearLayout? = null
    var rankingItem: LinearLayout? = null
    var casualItem: LinearLayout? = null
    var jingxuanItem: LinearLayout? = null


    init {
        sortItem = itemView.findViewById(R.id.holder_store_navigation_sort)
        sortItem?.setOnClickListener(this)
        rankingItem = itemView.findViewById(R.id.holder_store_navigation_ranking)
        rankingItem?.setOnClickListener(this)
        casualItem = itemView.findViewById(R.id.holder_store_navigation_casual)
        casualItem?.setOnClickListener(this)
        jingxuanItem = itemView.findViewById(R.id.holder_store_navigation_jingxuan)
        jingxuanItem?.setOnClickListener(this)

        //计算marginStart
        val distance = (mScreenWith - DimenUtil.dp2Px(32) - DimenUtil.dp2Px(216)) / 3

        // Each cast assumes that the item was found and sits in a LinearLayout, so its params are
        // LinearLayout.LayoutParams; if an item is missing, the cast throws.
        val sortLayoutParams = sortItem?.layoutParams as LinearLayout.LayoutParams
        val rankingLayoutParams = rankingItem?.layoutParams as LinearLayout.LayoutParams
        // The width left after subtracting the two dp amounts is split into three equal integer
        // gaps, one before each of the ranking, casual and jingxuan items, while the sort item
        // gets no start margin here. For example, a 1080 px width minus 96 and 648 px leaves 336
        // px, and 336 / 3 gives 112 px per gap.
        rankingLayoutParams.marginStart = distance

        val casualLayoutParams = casualItem?.layoutParams as LinearLayout.LayoutParams
        casualLayoutParams.marginStart = distance

        val jingxuanLayoutParams = jingxuanItem?.layoutParams as LinearLayout.LayoutParams
        jingxuanLayoutParams.marginStart = distance
    }


    override fun onClick(v: View) {
        // Dispatch is by view id, so each item must keep the id it was looked up with; any other
        // id falls through with no action.
        when (v.id) {
            R.id.holder_store_navigation_sort -> {
                Stat.record("path_store", "key_store", "click_sort")
                IntentUtils.startPageIntent(2)
            }
            R.id.holder_store_navigation_ranking -> {
                Stat.record("path_store", "key_store", "click_rank")
                IntentHelper.toStoreRank(v.context)
            }
            R.id.holder_store_navigation_jingxuan -> {
                IntentHelper.toChoice(v.context)
            }
            R.id.holder_store_navigation_casual -> {
                Stat.record("path_store", "key_store", "click_casual")
                onCasual()
            }
        }
    }

    /**
     * The Observer below keeps no Disposable, so nothing here cancels the request once it has
     * started.
     */
    @SuppressLint("CheckResult")
    private fun onCasual() {
        // Only responses carrying at least one recommended book are shown
        NetHandler.getInst()
            .fetchRandomBook()
            .subscribeOn(Schedulers.io())
            .filter { it -> it.result != null && !it.result.randomRecommendedBookInfo.isNullOrEmpty() }
            .map { it -> it.result }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RandomBookResult> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                // Network or parsing failures end here, so no book is shown and nothing is
                // recorded.
                override fun onError(e: Throwable) {

                }

                // This only runs with a non-empty result and on the main thread, where the
                // fragment transaction in onCasume has to run.
                override fun onNext(t: RandomBookResult) {
                    onCasume(t)
                }

            })
    }

    /**
     * Requires the holder's context to be a FragmentActivity. The fragment is added with no
     * container and tagged with its simple class name, and commitAllowingStateLoss lets the commit
     * go through even after the activity has saved its state.
     */
    private fun onCasume(result: RandomBookResult) {
        (itemView.context as FragmentActivity).supportFragmentManager.beginTransaction()
            .add(RandomBookFragment.newInstance(result), RandomBookFragment::class.java.getSimpleName())
            .commitAllowingStateLoss()
    }

}
