/*
 * Shows a BookListBean as a vertical list. newInstance sets the bean, callback and list id
 * directly on the fields. onActivityCreated and onResume both rebuild rows through convert and
 * push them into BookListAdapter, so a first show fills it twice. A scroll listener tells the
 * callback whether the list has scrolled past 130dp, which drives the activity's title bar.
 */
package com.daltedex.literaturemodule.book.store.booklist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.DimenUtil

class BookListFragment : BaseFragment(){

    private var mAdapter: BookListAdapter? = null


    private var mBookList: BookListBean? = null
    private var mIBookListCallback: IBookListCallback? = null

    private var mBookListId: Int = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_book_list, container, false)

        val recycler = view.findViewById<RecyclerView>(R.id.frag_book_list_recycler)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler.setHasFixedSize(false)
        recycler.layoutManager = layoutManager
        mAdapter = BookListAdapter()
        recycler.adapter = mAdapter

        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The scroll offset is in pixels, so the 130dp threshold is converted before
                // comparing. The callback is told on every scroll event, not only on changes.
                mIBookListCallback?.switchTitleVisible(recycler.computeVerticalScrollOffset() > DimenUtil.dp2Px(130f))
            }
        })
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mAdapter!!.updateData(convert(mBookList))
    }

    /**
     * Row layout: one BookListImg header wrapping the whole bean, then one BookList row per book
     * with a title. For 3 books where one title is empty, the result is 3 rows.
     */
    private fun convert(bean: BookListBean?): List<DataWrapper> {
        val datas = mutableListOf<DataWrapper>()

        //mIBookListCallback 尚未设置
        if (mIBookListCallback == null) return datas

        if (bean == null) return datas
        // A bean without a book list yields no rows at all, not even the header.
        if (bean.bookListAllBookInfo == null) return datas

        datas.add(DataWrapper(bean, DataWrapperKind.BookListImg))
        // One callback wrapper is shared by every book row rather than built per row.
        val call = DataWrapper(mIBookListCallback!!, DataWrapperKind.BookListCall)

        for (book in bean.bookListAllBookInfo) {
            if (TextUtils.isEmpty(book.bookTitle)) continue

            // Each row wraps a list in fixed order: callback, book, then list id. The id is also
            // tagged BookList.
            val data = mutableListOf<DataWrapper>()
            data.add(call)
            data.add(DataWrapper(book, DataWrapperKind.BookListBook))
            data.add(DataWrapper(mBookListId, DataWrapperKind.BookList))
            datas.add(DataWrapper(data,DataWrapperKind.BookList))
        }
        return datas
    }

    override fun onResume() {
        super.onResume()
        Log.i("booklist fragment: onresume")
        // Rebuilding on each resume reapplies the same bean. The data only changes if the fields
        // were replaced.
        mAdapter!!.updateData(convert(mBookList))
    }

    companion object {

        /**
         * Nothing is put in arguments, so the fields hold only what this call set on this
         * instance.
         */
        fun newInstance(books: BookListBean, callback: IBookListCallback,bookListId:Int): BookListFragment {
            val fragment = BookListFragment()
            fragment.mBookList = books
            fragment.mIBookListCallback = callback
            fragment.mBookListId = bookListId
            return fragment
        }
    }
}
