/*
 * Feeds the book list RecyclerView from DataWrapper items. updateData replaces the whole list and
 * redraws it. getItemViewType maps the BookListImg wrapper to type 1 and every other kind to 0,
 * and onCreateViewHolder inflates BookListTopHolder or BookListHolder for those types. Binding
 * hands each wrapper to its holder unchanged.
 */
package com.daltedex.literaturemodule.book.store.booklist

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseHolder

class BookListAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {


    var mDatas = mutableListOf<DataWrapper>()

    fun updateData(datas: List<DataWrapper>) {
        // Contents are copied in, so later changes to the caller's list do not reach the adapter
        // without another updateData.
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseHolder<DataWrapper> {
        val inflater = LayoutInflater.from(viewGroup.context);
        val holder: BaseHolder<DataWrapper>;
        // getItemViewType only yields 0 or 1, so the else branch is not reached through this
        // adapter's own types.
        when (i) {
            0 -> {
                val view = inflater.inflate(R.layout.holder_book_list, viewGroup, false)
                holder = BookListHolder(view) as BaseHolder<DataWrapper>
            }
            1 -> {
                val view = inflater.inflate(R.layout.holder_book_list_top, viewGroup, false)
                holder = BookListTopHolder(view) as BaseHolder<DataWrapper>
            }
            else -> throw IllegalArgumentException("wrong holder type !!!")
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: BaseHolder<DataWrapper>, i: Int) {
        viewHolder.bind(mDatas[i])
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(position: Int): Int {
        val type = mDatas[position].kind
        // Only the header kind gets the top layout. BookList rows and any other kind fall back to
        // type 0.
        return if (type == DataWrapperKind.BookListImg) {
            1
        } else {
            0
        }
    }
}
