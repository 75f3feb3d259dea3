/*
 * Binds each exchange rule to one row of the redeem-points list, showing its subtitle and title
 * and at most one of two tag icons, picked from its tips text. A click on the row's image is
 * passed with that row's item to the optional onClick listener, which the caller sets after
 * building the adapter.
 */
package com.daltedex.literaturemodule.reward.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean

class ExchangeAdapter(exchangeList: List<ExchangeRulesBean>) :
        BaseQuickAdapter<ExchangeRulesBean, BaseViewHolder>(R.layout.reward_redeem_points_item, exchangeList) {
    var onClick: onClickListener? = null
    override fun convert(helper: BaseViewHolder?, item: ExchangeRulesBean?) {
        helper!!.setText(R.id.item_points, item!!.subtitle)
        helper.setText(R.id.item_title, item.title)
        val newUserTag = helper.getView<ImageView>(R.id.item_new_user_tag)
        val hotTag = helper.getView<ImageView>(R.id.item_hot_tag)
        // Empty or null tips hide both tags. Only the two exact literals below show a tag, and any
        // other text hides both, so a recycled row never keeps a stale icon.
        if (TextUtils.isEmpty(item.tips)) {
            newUserTag.visibility = View.GONE
            hotTag.visibility = View.GONE
        } else if ("新用户专享" == item.tips) {
            newUserTag.visibility = View.VISIBLE
            hotTag.visibility = View.GONE
        } else if ("热门" == item.tips) {
            newUserTag.visibility = View.GONE
            hotTag.visibility = View.VISIBLE
        } else {
            newUserTag.visibility = View.GONE
            hotTag.visibility = View.GONE
        }
        // The listener is set again on every bind, so a recycled view always reports the item it
        // now shows.
        helper.getView<ImageView>(R.id.exchange_imag).setOnClickListener {
            if (onClick != null) onClick!!.onClick(it, item)
        }
    }

    interface onClickListener {
        fun onClick(view: View, item: ExchangeRulesBean)
    }
}
