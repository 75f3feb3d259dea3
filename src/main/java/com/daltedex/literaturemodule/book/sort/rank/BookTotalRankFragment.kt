/*
 * Fragment that lists ranked books in a vertical RecyclerView. newInstance keeps the books in a
 * field, and onCreateView builds the list with a fresh adapter. onActivityCreated runs after
 * onCreateView and pushes the books into that adapter. Each time the fragment resumes it records a
 * display stat.
 */
package com.daltedex.literaturemodule.book.sort.rank

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.base.BaseFragment

class BookTotalRankFragment : BaseFragment() {

    private var mAdapter: BookTotalRankAdapter? = null

    /**
     * Set only by newInstance, not through fragment arguments; a fragment made any other way keeps
     * it null and shows an empty list.
     */
    private var mBooks: List<BookDetailBean>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_book_total_rank, container, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.frag_book_total_rank_recycler)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = manager
        mAdapter = BookTotalRankAdapter()
        recyclerView.adapter = mAdapter
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both checks skip the fill when no books were given or the view was never created,
        // leaving the list empty.
        if (mBooks != null && mAdapter != null) {
            mAdapter!!
                    .updateData(mBooks!!)
        }
    }


    override fun onResume() {
        super.onResume()
        Stat.record("path_sort", "key_sort", "show_sort_second")
    }

    companion object {

        fun newInstance(books: Collection<BookDetailBean>): BookTotalRankFragment {

            val fragment = BookTotalRankFragment()
            fragment.mBooks = books as List<BookDetailBean>
            return fragment
        }
    }
}
