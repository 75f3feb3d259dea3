package com.daltedex.literaturemodule.book.detail.holder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder

class BookDetailReportHolder(view: View) : BaseHolder<DataWrapper>(view), View.OnClickListener {


    private val mContent: TextView = view.findViewById(R.id.holder_book_detail_report)

    init {
        mContent.setOnClickListener(this)
    }

    override fun bind(t: DataWrapper) {
        super.bind(t)

        // The payload goes in through string interpolation, so whatever it holds is shown via
        // toString().
        val sp = SpannableString("版权信息：本书的数字版权由 ${t.any} 提供并授权发行，如有任何疑问，请通过\"我-意见反馈\"告知我们。")

        // The bold span covers indices 0 to 5, which is exactly the five-character label "版权信息："
        // at the start of the text.
        sp.setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)// 设置粗体
        mContent.text = sp
    }

    override fun onClick(v: View) {
    }

}
