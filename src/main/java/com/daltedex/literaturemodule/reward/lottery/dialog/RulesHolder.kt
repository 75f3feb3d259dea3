/*
 * Binds one rule string into the row's tv_rule text view. The list and position passed with it go
 * to the base class.
 */
package com.daltedex.literaturemodule.reward.lottery.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseHolder

class RulesHolder(itemView: View) : BaseHolder<String>(itemView) {

    private var mIvRules: TextView = itemView.findViewById(R.id.tv_rule)

    @SuppressLint("SetTextI18n")
    override fun bind(t: String, any: Any, position: Any){
        super.bind(t, any, position)

        mIvRules.text = t
        any as MutableList<String>
    }

}
