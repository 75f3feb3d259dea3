/*
 * Shows handpicked book lists as rows of one layout, one ChoiceHolder per row. updateData replaces
 * the list, onBindViewHolder hands each wrapper to its holder, and the holder keeps the bean it
 * last bound. A tap therefore opens the book list of whatever row it currently shows, even after
 * the holder has been recycled.
 */
package com.daltedex.literaturemodule.book.sort

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.booklist.BookListEntrance
import com.daltedex.literaturemodule.data.net.module.choice.ChoiceBean
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

/**
 * The handpicked lists (DataWrapperKind.Choice wrapping a HandpickInfoBean); a tap opens that
 * book list.
 */
class ChoiceAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {

    /**
     * Public and mutable; changes made to it directly are not shown until the adapter is notified.
     */
    var mDatas = mutableListOf<DataWrapper>()

    /**
     * Copies the items into the adapter's own list, and redraws all rows.
     */
    fun updateData(datas: List<DataWrapper>) {
        // Clearing comes first, so passing mDatas itself to updateData leaves the adapter empty.
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseHolder<DataWrapper> {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.holder_choice, viewGroup, false)
        return ChoiceHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    class ChoiceHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener {
        private val mImage = itemView.findViewById<ImageView>(R.id.holder_choice_img)
        private val mName = itemView.findViewById<TextView>(R.id.holder_choice_name)
        private val mDesc = itemView.findViewById<TextView>(R.id.holder_choice_desc)
        private var mBean: ChoiceBean.HandpickInfoBean? = null

        init {
            // The holder is its own click listener, set once when it is created rather than on
            // each bind.
            itemView.setOnClickListener(this)
        }

        override fun bind(t: DataWrapper) {
            // The cast throws ClassCastException if the wrapper carries anything but a
            // HandpickInfoBean.
            val bean = t.any as ChoiceBean.HandpickInfoBean
            // Kept so onClick uses the row now bound, not the one the holder first showed.
            mBean = bean
            mName.text = bean.bookListName
            mDesc.text = bean.bookListDesc
            ImageUtil.load(itemView.context, bean.bookListCoverImg, mImage)
        }

        override fun onClick(v: View) {
            // A tap before any bind does nothing.
            val bean = mBean ?: return
            IntentHelper.toBookList(v.context, BookListEntrance(bean.bookListId, 0L))
        }
    }
}
