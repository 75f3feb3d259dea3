/*
 * Shows a ranked book list in a RecyclerView, choosing a footer holder or a rank holder for each
 * row from the book's description. updateDatas swaps in a new list and a gender value, and each
 * bind stamps that gender onto the bean before handing it to the holder.
 */
package com.daltedex.literaturemodule.book.store.rank.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.rank.holder.StoreBottomHolder
import com.daltedex.literaturemodule.book.store.rank.holder.StoreRankHolder
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.base.BaseHolder

class StoreRankAdapter : RecyclerView.Adapter<BaseHolder<BookDetailBean>>() {

    /**
     * Gender written onto each bound bean; it stays 1 until updateDatas sets it.
     */
    private var mGender = 1

    private val mDatas = mutableListOf<BookDetailBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<BookDetailBean> {
        val inflater = LayoutInflater.from(parent.context)

        // Type 1 comes from getItemViewType for the footer marker; any other type gets a rank row.
        return if (viewType == 1) { // 底部
            val view = inflater.inflate(R.layout.holder_store_bottom, parent, false)
            StoreBottomHolder(view)
        } else {
            val view = inflater.inflate(R.layout.holder_store_rank, parent, false)
            StoreRankHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<BookDetailBean>, position: Int) {
        val bean = mDatas[position]
        // This changes the shared bean itself, so the rank holder later reads this gender when it
        // builds its click stat name.
        bean.gender = mGender
        holder.bind(bean)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    // An item whose description is the marker string is shown as the bottom footer
    override fun getItemViewType(position: Int): Int {
        return if (mDatas[position].bookDesc == "thisisabottom") 1 else 0
    }

    fun updateDatas(books: List<BookDetailBean>, mGender: Int) {
        this.mGender = mGender
        mDatas.clear()
        mDatas.addAll(books)
        notifyDataSetChanged()
    }

}
