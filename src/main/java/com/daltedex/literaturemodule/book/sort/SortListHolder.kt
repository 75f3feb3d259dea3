/*
 * Row holder for one sort category. bind takes a DataWrapper of kind SortBook, shows the category
 * name and up to two cover images, and keeps the bean. The click listener set up in init reads
 * that bean to open the category's rank page and record a stat, so it acts on the item bound most
 * recently.
 */
package com.daltedex.literaturemodule.book.sort

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.sort.rank.BookSortRankEntrance
import com.daltedex.literaturemodule.data.net.module.sort.SortItemBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class SortListHolder(itemView: View) : BaseHolder<DataWrapper>(itemView) {
    var mBookImg1: ImageView? = null
    var mName: TextView? = null
    var mBookImg2: ImageView? = null

    /**
     * Set by bind and read by the click listener; it stays null until a SortBook item has been
     * bound.
     */
    var mSortItemBean: SortItemBean? = null

    init {
        mBookImg1 = itemView.findViewById(R.id.image1)

        mName = itemView.findViewById(R.id.name)

        mBookImg2 = itemView.findViewById(R.id.image2)

        // The listener is made once per holder. Recycling only swaps mSortItemBean, so a click
        // follows whatever was bound last.
        itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                v.let {
                    IntentHelper.toBookSortRank(it.context, BookSortRankEntrance(mSortItemBean!!.BclassificationId, mSortItemBean!!.Bclassification))
                    Stat.record("path_sort", "key_sort", "click_sort_item_" + mSortItemBean!!.BclassificationId)

                }

            }
        })

    }

    override fun bind(data: DataWrapper) {
        // Wrappers of any other kind are ignored, and the views keep what they showed before.
        if (data.kind == DataWrapperKind.SortBook) {
            mSortItemBean = data.any as SortItemBean
            val bookCoverList: MutableList<String>? = mSortItemBean?.showBookCoverImageList
            mName?.setText(mSortItemBean!!.Bclassification)
            // Both images are cleared first so a recycled holder never shows the previous item's
            // covers when this list is shorter; for example, a list with one cover leaves image2
            // empty.
            mBookImg1?.setImageDrawable(null)
            mBookImg2?.setImageDrawable(null)
            // With a null or empty cover list, binding stops here, so both images stay empty for
            // this item.
            if (bookCoverList == null || bookCoverList!!.size == 0) {
                return
            }
            if (bookCoverList!!.size >= 1) {
                ImageUtil.load(itemView.context, bookCoverList!![0], mBookImg1)
            }
            if (bookCoverList!!.size >= 2) {
                ImageUtil.load(itemView.context, bookCoverList!![1], mBookImg2)
            }
        }
    }
}
