/*
 * Renders the store page as DataWrapper rows of mixed kinds. getItemViewType gives each row its
 * DataWrapperKind ordinal as view type. onCreateViewHolder turns that number back into the kind to
 * pick the layout and holder. onBindViewHolder passes the whole wrapper to the holder, and
 * updateData replaces all rows at once.
 */
package com.daltedex.literaturemodule.book.store.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.holder.StoreBannerHolder
import com.daltedex.literaturemodule.book.store.holder.StoreDailyRecommendHolder
import com.daltedex.literaturemodule.book.store.holder.StoreHotHolder
import com.daltedex.literaturemodule.book.store.holder.StoreMayLikeHolder
import com.daltedex.literaturemodule.book.store.holder.StoreMoreRankingHolder
import com.daltedex.literaturemodule.book.store.holder.StoreMoreRecommendHolder
import com.daltedex.literaturemodule.book.store.holder.StoreNavigationHolder
import com.daltedex.literaturemodule.book.store.holder.StoreReadingSetHolder
import com.daltedex.literaturemodule.book.store.holder.StoreRecommendBooksHolder
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseHolder

/**
 * The store's rows: one view type per store DataWrapperKind, each with its own holder.
 */
class StoreAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {

    /**
     * Public and mutable; edits made here directly need a notify call before they show.
     */
    var data = mutableListOf<DataWrapper>()

    /**
     * Copies the rows into the adapter's own list and redraws them all.
     */
    fun updateData(datas: List<DataWrapper>) {
        // Clearing first means passing data itself leaves the adapter empty.
        data.clear()
        data.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseHolder<DataWrapper> {
        val inflater = LayoutInflater.from(viewGroup.context)
        // values()[viewType] undoes the ordinal from getItemViewType, so the two stay matched even
        // if the enum's order changes. A kind not listed below, such as Choice, throws
        // IllegalArgumentException when its row is created.
        return when (DataWrapperKind.values()[viewType]) {
            DataWrapperKind.StoreBanner -> StoreBannerHolder(inflater.inflate(R.layout.holder_store_banner, viewGroup, false))
            DataWrapperKind.StoreNavigation -> StoreNavigationHolder(inflater.inflate(R.layout.holder_store_navigation, viewGroup, false))
            DataWrapperKind.StoreRecommend -> StoreDailyRecommendHolder(inflater.inflate(R.layout.holder_store_daily_recommend, viewGroup, false))
            DataWrapperKind.StoreMayLike -> StoreMayLikeHolder(inflater.inflate(R.layout.holder_store_maylike, viewGroup, false))
            DataWrapperKind.StoreHot -> StoreHotHolder(inflater.inflate(R.layout.holder_store_hot, viewGroup, false))
            DataWrapperKind.StoreMoreTitle -> StoreMoreRecommendHolder(inflater.inflate(R.layout.holder_store_more_recommend, viewGroup, false))
            DataWrapperKind.StoreRecommendBooks -> StoreRecommendBooksHolder(inflater.inflate(R.layout.holder_store_recommend_books, viewGroup, false))
            DataWrapperKind.StoreMoreRank -> StoreMoreRankingHolder(inflater.inflate(R.layout.holder_store_more_ranking, viewGroup, false))
            DataWrapperKind.StoreReadingSetting -> StoreReadingSetHolder(inflater.inflate(R.layout.holder_store_reading_set, viewGroup, false))
            else -> throw IllegalArgumentException("wrong holder type !!!")
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int) {
        // The holder was created for this row's kind, so it gets a wrapper of the kind it expects.
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // The ordinal is the view type, so rows of the same kind share recycled holders.
        return data[position].kind.ordinal
    }
}
