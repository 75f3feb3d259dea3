/*
 * Makes the whole row one tap target: each tap records a reading-setting click under the store
 * stat path and opens the reading-interest screen with an entrance value of 2.
 */
package com.daltedex.literaturemodule.book.store.holder

import android.view.View

import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.user.mine.interest.ReadInterestEntrance

class StoreReadingSetHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener {

    init {
        // Registering the listener in init sets it once per holder rather than on every bind.
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        Stat.record("path_store", "key_store", "click_reading_setting")
        IntentHelper.toReadInterest(v.context, ReadInterestEntrance(2))
    }
}
