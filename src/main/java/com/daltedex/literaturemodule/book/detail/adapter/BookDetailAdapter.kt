/*
 * Shows a book's detail page as one list of DataWrapper rows. Each row's kind picks a view type
 * from 0 to 4 in getItemViewType, and onCreateViewHolder turns that type into the matching holder
 * and layout. updateData replaces the whole list, onAdRefresh inserts or drops one ad row at index
 * 1, and onFetchRecommendChangeBooks swaps only the recommended-book rows. mAdAdd is the state
 * those last two share: it says whether index 1 holds the ad, which moves where recommendations
 * go. setAdPresenter must run before onAdRefresh(true).
 */
package com.daltedex.literaturemodule.book.detail.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.holder.BookDetailAdHolder
import com.daltedex.literaturemodule.book.detail.holder.BookDetailDividerHolder
import com.daltedex.literaturemodule.book.detail.holder.BookDetailHolder
import com.daltedex.literaturemodule.book.detail.holder.BookDetailRecommendBookHolder
import com.daltedex.literaturemodule.book.detail.holder.BookDetailReportHolder
import com.daltedex.literaturemodule.commercial.helper.CommercialDetailAdChapter
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.global.log.Log

class BookDetailAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {

    companion object {
        private const val TAG = "BookDetailAdapter"
    }

    // 广告项是否已插入列表(位于第 1 位)
    var mAdAdd: Boolean = false

    /**
     * Ad source that is wrapped into the ad row. It stays null until setAdPresenter is called.
     */
    private var mDetailAdChapter: CommercialDetailAdChapter? = null

    fun setAdPresenter(adPresenter: CommercialDetailAdChapter) {
        mDetailAdChapter = adPresenter
    }

    var mDatas: MutableList<DataWrapper> = arrayListOf()

    fun updateData(datas: List<DataWrapper>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Removes the old ad row first, so a refresh never leaves two ads. It then inserts a fresh ad
     * only when hasAd is true, so hasAd false just drops any existing ad. Inserting at index 1
     * needs at least one row already in mDatas.
     */
    fun onAdRefresh(hasAd: Boolean) {
        // 移除
        if (mAdAdd) {
            mDatas.removeAt(1)
            mAdAdd = false
        }

        if (hasAd) {
            // The non-null assertion throws if setAdPresenter was not called earlier.
            mDatas.add(1, DataWrapper(mDetailAdChapter!!, DataWrapperKind.BookDetailAd))
            mAdAdd = true
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<DataWrapper> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> BookDetailHolder(inflater.inflate(R.layout.holder_book_detail, parent, false)) as BaseHolder<DataWrapper>
            1 -> BookDetailDividerHolder(inflater.inflate(R.layout.holder_book_recommend, parent, false)) as BaseHolder<DataWrapper>
            2 -> BookDetailRecommendBookHolder(inflater.inflate(R.layout.holder_book_hot_recommend, parent, false)) as BaseHolder<DataWrapper>
            3 -> BookDetailReportHolder(inflater.inflate(R.layout.holder_book_detail_report, parent, false)) as BaseHolder<DataWrapper>
            4 -> BookDetailAdHolder(inflater.inflate(R.layout.holder_book_detail_ad, parent, false)) as BaseHolder<DataWrapper>
            else -> throw IllegalArgumentException("wrong holder type !!!")
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(position: Int): Int {
        // Kinds not listed fall back to type 0 and are drawn with the book detail layout.
        return when (mDatas[position].kind) {
            DataWrapperKind.BookDetail -> 0
            DataWrapperKind.BookDetailDivider -> 1
            DataWrapperKind.BookDetailRecommend -> 2
            DataWrapperKind.BookDetailReport -> 3
            DataWrapperKind.BookDetailAd -> 4
            else -> 0
        }
    }

    fun onFetchRecommendChangeBooks(wrappers: List<DataWrapper>) {
        try {
            // Iterating a copy lets rows be removed from mDatas without a
            // ConcurrentModificationException.
            val clone = mutableListOf<DataWrapper>()
            clone.addAll(mDatas)
            for (datum in clone) {
                if (datum.kind == DataWrapperKind.BookDetailRecommend) {
                    mDatas.remove(datum)
                }
            }
            // New recommendations go after the first two rows, or one row further down when the ad
            // sits at index 1. For example, with the ad present and the old recommendations
            // removed, they are inserted at index 3, right after the first three rows.
            val position = if (mAdAdd) 3 else 2
            mDatas.addAll(position, wrappers)
            notifyDataSetChanged()
        } catch (e: Exception) {
            Log.e(e, String.format("%s : onFetchRecommendChangeBooks", TAG))
        }
    }
}
