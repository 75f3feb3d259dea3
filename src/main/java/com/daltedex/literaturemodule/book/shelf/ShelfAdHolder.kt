/*
 * Shows one native ad tile on the bookshelf grid and reports when it is seen and clicked. bind
 * takes the AD out of the DataWrapper, puts a small gray label before the title, loads the image
 * and sets this holder as the click listener. onClick then reports the click and asks the shelf to
 * refresh through RxBus.
 */
package com.daltedex.literaturemodule.book.shelf

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.ads.platform.AD
import com.daltedex.dialer.commercial.AdsUtils
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.commercial.AdsConst
import com.daltedex.literaturemodule.commercial.model.RefreshShelf
import com.daltedex.literaturemodule.commercial.util.AdStatusUtil
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.global.rxbus.RxBus
import com.daltedex.literaturemodule.utils.ImageUtil

class ShelfAdHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener {
    private val mImage: ImageView = itemView.findViewById(R.id.holder_shelf_ad_image)
    private val mTitle: TextView = itemView.findViewById(R.id.holder_shelf_ad_title)

    private var mAd: AD? = null

    override fun bind(t: DataWrapper) {
        super.bind(t)
        // The wrapper must hold an AD with a non-null imageUrl, or the cast or the !! on the next
        // lines throws.
        mAd = t.any as AD
        mTitle.text = Html.fromHtml("<font color='#d3d3d3'><small>[广告]</small></font>" + mAd!!.title)
        ImageUtil.load(mAd!!.imageUrl!!, mImage)
        itemView.setOnClickListener(this)
        if (AdsUtils.isTouTiaoAd(mAd)) {
            // Only ads that AdsUtils.isTouTiaoAd accepts get onExposed called here; every ad is
            // still reported to AdEventManager on each bind, so a rebind reports it again.
            mAd!!.onExposed(itemView)
        }
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_SHELF_NATIVE_ADS, itemView, mAd)
    }

    override fun onClick(view: View) {
        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_SHELF_NATIVE_ADS, itemView, mAd)
        RxBus.getIns().post(RefreshShelf())
        Stat.record("path_shelf", "key_shelf", "shelf_ad_click")
        AdStatusUtil.isClickInAppAd = true
    }
}
