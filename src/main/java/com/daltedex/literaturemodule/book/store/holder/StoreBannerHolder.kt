/*
 * Binds a BannerResult to a Banner carousel in the store list. The constructor fixes the banner
 * size once. Each bind rebuilds two parallel lists, image URLs and their beans, in the same
 * reversed order, so the click position the banner reports indexes the matching bean. Clicks
 * branch on the bean type to record a stat and open a book detail page, a book list, a web page or
 * the reader, and each bind also records a show stat.
 */
package com.daltedex.literaturemodule.book.store.holder

import android.view.View
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.GlideImageLoader
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.book.store.banner.BannerBean
import com.daltedex.literaturemodule.book.store.banner.BannerResult
import com.daltedex.literaturemodule.book.store.banner.BannerWebEntrance
import com.daltedex.literaturemodule.book.store.booklist.BookListEntrance
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.ScreenUtil
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class StoreBannerHolder(itemView: View) : BaseHolder<DataWrapper>(itemView) {
    private val mImages = mutableListOf<String>()
    private val mBannerList = mutableListOf<BannerBean>()
    private var mBanner: Banner? = null

    init {
        mBanner = itemView.findViewById<Banner>(R.id.holder_store_banner)
        val params = mBanner!!.layoutParams
        // Width is the screen width minus 32dp, and height is a quarter of that by integer
        // division. For example, with a 1080 px screen and dp2Px(32f) giving 96, the banner is 984
        // by 246 px.
        params!!.width = (ScreenUtil.getScreenWidth() - DimenUtil.dp2Px(32f))
        params.height = (params.width / 4)
        mBanner!!.layoutParams = params
    }

    override fun bind(t: DataWrapper) {
        super.bind(t)
        val bannerResult = t.any as BannerResult
        // With no banner entries, bind stops before clearing, so the banner keeps whatever an
        // earlier bind gave it.
        if (bannerResult.bannerInfo.isNullOrEmpty()) {
            return
        }
        mImages.clear()
        mBannerList.clear()
        // For three entries, i runs 3, 2, 1 and reads indexes 2, 1, 0, filling both lists in the
        // same order.
        for (i in bannerResult.bannerInfo.size downTo 1) {
            mImages.add(bannerResult.bannerInfo[i - 1].imageUrl) // 倒序显示
            mBannerList.add(bannerResult.bannerInfo[i - 1])
        }

        mBanner!!.setBannerStyle(1)
        mBanner!!.setImageLoader(GlideImageLoader())
        mBanner!!.setImages(mImages)
        mBanner!!.setDelayTime(2500)
        mBanner!!.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // A type outside 1 to 4 matches no branch, so the click records nothing and opens
                // nothing.
                val bannerItem = mBannerList[position]
                if (bannerItem.type == 1) {
                    Stat.record("path_store", hashMapOf<String, Any>(
                            "key_banner_click_type" to bannerItem.type,
                            "detail_book_id" to bannerItem.bookId))

                    IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(bannerItem.bookId.toLong(), bannerItem.bookName))
                } else if (bannerItem.type == 2) {
                    Stat.record("path_store", hashMapOf<String, Any>(
                            "key_banner_click_type" to bannerItem.type,
                            "booklist_id" to bannerItem.bookListId))

                    IntentHelper.toBookList(itemView.context, BookListEntrance(bannerItem.bookListId, bannerItem.bookId.toLong()))
                } else if (bannerItem.type == 3) {

                    Stat.record("path_store", hashMapOf<String, Any>(
                            "key_banner_click_type" to bannerItem.type,
                            "url" to bannerItem.shortUrl))

                    IntentHelper.toBannerWeb(itemView.context, BannerWebEntrance(bannerItem.shortUrl))
                } else if (bannerItem.type == 4){
                    Stat.record("path_store", hashMapOf<String, Any>(
                            "key_banner_click_type" to bannerItem.type,
                            "book_id" to bannerItem.bookId))
                    IntentHelper.toBookRead(itemView.context, BookReadEntrance(bannerItem.bookId.toLong()))
                }
            }
        })
        // Starts only after the images, loader, delay and listener are set, so the carousel runs
        // with this bind's data.
        mBanner!!.start()
        Stat.record("path_store", "key_store", "show_store_banner")
    }
}
