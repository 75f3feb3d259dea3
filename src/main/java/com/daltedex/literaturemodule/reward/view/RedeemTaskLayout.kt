/*
 * Shows up to three redeem rules as tappable rows that open the points redeem screen, plus a
 * look-more link that opens the same screen. Rows are built by updateView, which the owner can
 * call directly or which runs when a list arrives on the "redeem_rule_list_change" bus event while
 * the view is attached. onAttachedToWindow opens the bus subscription and stores its disposable in
 * mCompositeDisposable, and onDetachedFromWindow clears it, so each attach and detach pair holds
 * one live subscription.
 */
package com.daltedex.literaturemodule.reward.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.rxbus.RxBus
import com.daltedex.literaturemodule.utils.DimenUtil

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class RedeemTaskLayout(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var mLookMore: LinearLayout
    private var mLineContainer: LinearLayout?
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        View.inflate(context, R.layout.reward_redeem_task_view, this)
        mLineContainer = findViewById(R.id.container)
        mLookMore = findViewById(R.id.look_more)
        mLookMore.setOnClickListener {
            Stat.record("path_reward_v3", "key_more_click", "click")
            IntentHelper.toPointsRedeem(it.context)
        }
    }

    /**
     * Replaces every row with one per rule from the first three entries: five rules give three
     * rows, and an empty list leaves the container empty.
     */
    fun updateView(newUserTasks: List<ExchangeRulesBean>) {
        // At most three entries are shown
        val list = newUserTasks.take(3)
        mLineContainer?.removeAllViews()
        for (i in list.indices) {
            // Indexing the full list here gives the same items as list, because list.indices only
            // covers the first three positions.
            val data = newUserTasks[i]
            val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.reward_redeem_task_view_item, mLineContainer, false)
            val points: TextView = itemView.findViewById(R.id.points)
            val title: TextView = itemView.findViewById(R.id.title)
            val newUserTag: ImageView = itemView.findViewById(R.id.new_user_tag)
            val hotTag: ImageView = itemView.findViewById(R.id.hot_tag)
            // The tips text picks the badge: the first literal shows only the new-user tag, the
            // second shows only the hot tag, and empty or any other text hides both. Both
            // visibilities are set in every branch, so the result does not depend on the item
            // layout's defaults.
            if (TextUtils.isEmpty(data.tips)) {
                newUserTag.visibility = View.GONE
                hotTag.visibility = View.GONE
            } else if (data.tips.equals("新用户专享")) {
                newUserTag.visibility = View.VISIBLE
                hotTag.visibility = View.GONE
            } else if (data.tips.equals("热门")) {
                newUserTag.visibility = View.GONE
                hotTag.visibility = View.VISIBLE
            } else {
                newUserTag.visibility = View.GONE
                hotTag.visibility = View.GONE
            }
            points.text = data.subtitle
            title.text = data.title
            itemView.setOnClickListener {
                IntentHelper.toPointsRedeem(it.context)
                Stat.record("path_reward_v3", "key_redeem_click", data.id)
            }
            // Inflating with the container as parent but with attachToRoot false gives the item
            // LinearLayout params that can be changed before addView. Only rows after the first
            // get a 10dp start margin, so three rows are spaced 0, 10dp and 10dp.
            val params = itemView.layoutParams as LinearLayout.LayoutParams
            if (i != 0) {
                params.marginStart = DimenUtil.dp2Px(10f)
            }
            mLineContainer?.addView(itemView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach opens a new subscription, and every list it receives rebuilds the rows
        // through updateView.
        RxBus.getIns().toObservable("redeem_rule_list_change", java.util.ArrayList<ExchangeRulesBean>().javaClass)
                .subscribe(object : Observer<java.util.ArrayList<ExchangeRulesBean>> {
                    // Completion and errors are ignored, and the rows stay as they were.
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Registering the disposable here is what lets onDetachedFromWindow end
                        // this subscription.
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: java.util.ArrayList<ExchangeRulesBean>) {
                        context ?: return
                        updateView(t)
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the held subscriptions but keeps the composite usable, so the next attach
        // can add a new one. dispose would instead cause every later addition to be disposed at
        // once.
        mCompositeDisposable.clear()
    }
}
