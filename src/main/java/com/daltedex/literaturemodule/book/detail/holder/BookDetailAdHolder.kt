/*
 * Draws one ad row from the CommercialDetailAdChapter carried in the row's DataWrapper and reports
 * ad events. bind fills the icon, description, title and button label, then reports an exposure. A
 * tap anywhere on the row reports a click for the same ad and raises the isClickInAppAd flag.
 */
package com.daltedex.literaturemodule.book.detail.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.ads.platform.AD
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.commercial.AdsConst
import com.daltedex.literaturemodule.commercial.helper.CommercialDetailAdChapter
import com.daltedex.literaturemodule.commercial.util.AdStatusUtil
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

// 对应的广告holder
class BookDetailAdHolder(view: View) : BaseHolder<DataWrapper>(view), View.OnClickListener {
    private var mAd: AD? = null


    private val mImage = view.findViewById<ImageView>(R.id.image)
    private val mContent = view.findViewById<TextView>(R.id.content)
    private val mSource = view.findViewById<TextView>(R.id.source)
    private val mAction = view.findViewById<TextView>(R.id.action)
    private val mView = view

    override fun bind(t: DataWrapper) {
        super.bind(t)
        // The wrapper's payload must be a CommercialDetailAdChapter. Its ad may be null, and in
        // that case the views keep whatever they showed before.
        mAd = (t.any as CommercialDetailAdChapter).ad

        mAd?.let { ad ->
            ImageUtil.load(ad.iconUrl, mImage)
            mContent.text = ad.desc
            mSource.text = ad.title
            mAction.apply {
                // App ads get a download label and all other ads get a view-details label.
                text = if (ad.isApp) "立即下载" else "查看详情"
            }
        }

        // The whole row is the click target. The exposure report that follows runs on every bind,
        // including rebinds after notifyDataSetChanged, and is sent even when the ad is null.
        mView.setOnClickListener(this)

        // 上报广告曝光
        AdEventManager.getInstance().notifyAdExpose(
            AdsConst.TYPE_CHAPTER_DETAIL_ADS,
            mView, mAd
        )
    }

    override fun onClick(v: View) {
        AdEventManager.getInstance().notifyAdClick(
            AdsConst.TYPE_CHAPTER_DETAIL_ADS,
            mView, mAd
        )

        // The flag is set only after the click has been reported.
        AdStatusUtil.isClickInAppAd = true
    }
}
