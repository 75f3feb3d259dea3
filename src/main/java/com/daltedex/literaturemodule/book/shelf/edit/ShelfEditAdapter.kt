/*
 * RecyclerView adapter that holds the editable list of shelf books. Selection state lives on each
 * Book's selected flag. Holders flip the flag and call switchSelect to redraw that one item, and
 * selectAll sets every flag. removeSelectedBooks takes the flagged books out of the list and
 * returns them for deletion.
 */
package com.daltedex.literaturemodule.book.shelf.edit

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.global.log.Log

class ShelfEditAdapter : RecyclerView.Adapter<BaseHolder<Book>>(), IShelfEditCallback {

    private val mDatas = mutableListOf<Book>()

    /**
     * This is a read-only view of the live list, not a copy, so callers also see later removals.
     */
    val books: List<Book>
        get() = mDatas

    fun updateData(datas: MutableList<Book>) {
        Log.d("$TAG updateData : size=${datas.size}")
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<Book> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.holder_shelf_edit_book, parent, false)
        return ShelfEditBookHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseHolder<Book>, position: Int) {
        holder.bind(mDatas[position], this)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun switchSelect(book: Book) {
        // indexOf relies on Book equality. A book that is not in the list gives -1 and is ignored.
        val itemIndex = mDatas.indexOf(book)
        if (itemIndex >= 0) {
            notifyItemChanged(itemIndex)
        }
    }

    fun selectAll() {
        mDatas.forEach {
            it.selected = true
        }
        notifyDataSetChanged()
    }

    /**
     * The books are collected first and removed afterwards, so mDatas is not changed while it is
     * being iterated. Example: if items 1 and 3 of four are selected, those two are returned and
     * two remain.
     */
    fun removeSelectedBooks(): MutableList<Book> {
        val books = mutableListOf<Book>()
        mDatas.forEach {
            if (it.selected)
                books.add(it)
        }

        books.forEach {
            mDatas.remove(it)
        }

        notifyDataSetChanged()

        Log.d(TAG, "removeSelectedBooks : books.size=${books.size}, mDatas.size=${mDatas.size}")

        return books
    }

    fun hasSelectBooks(): Boolean {
        if (mDatas.size > 0) {
            mDatas.forEach {
                if (it.selected)
                    return true
            }
        }

        return false
    }

    companion object {
        private const val TAG = "ShelfEditAdapter"
    }
}
