package com.daltedex.literaturemodule.reward.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.a_2
import com.chad.library.adapter.base.b_2
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean

/**
 * Tag visibility depends on an exact match of tips with one of the two literals below. At most one
 * tag is ever visible, and empty or any other text hides both.
 */
class ExchangeAdapter(exchangeList: List<ExchangeRulesBean>) :
        a_2<ExchangeRulesBean, b_2>(R.layout.reward_redeem_points_item, exchangeList) {
    var onClick: onClickListener? = null
    override fun convert(helper: b_2?, item: ExchangeRulesBean?) {
        helper!!.a(R.id.item_points, item!!.subtitle)
        helper.a(R.id.item_title, item.title)
        val newUserTag = helper.a<ImageView>(R.id.item_new_user_tag)
        val hotTag = helper.a<ImageView>(R.id.item_hot_tag)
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
        // onClick is read at click time, so a listener assigned after binding still receives
        // clicks.
        helper.a<ImageView>(R.id.exchange_imag).setOnClickListener {
            if (onClick != null) onClick!!.onClick(it, item)
        }
    }

    interface onClickListener {
        fun onClick(view: View, item: ExchangeRulesBean)
    }
}
