/*
 * Makes the whole row one tap target: each tap logs a ranking click under the store stat path,
 * then opens the store ranking screen from the tapped view's context.
 */
package com.daltedex.literaturemodule.book.store.holder

import android.view.View

import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder

class StoreMoreRankingHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        Stat.record("path_store", "key_store", "click_ranking")
        IntentHelper.toStoreRank(v.context)
    }
}
