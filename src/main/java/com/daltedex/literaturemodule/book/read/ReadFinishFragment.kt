/*
 * Displays the similar-book list handed over by ReadFinishActivity as a three-column grid. The
 * list and the finished flag arrive through newInstance before the fragment is attached. The view
 * is inflated in onCreateView, and the RecyclerView gets its layout, spacing and ReadFinishAdapter
 * only once onActivityCreated runs.
 */
package com.daltedex.literaturemodule.book.read

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.base.AbsPagerFragment
import com.daltedex.literaturemodule.user.mine.interest.ReadInterestFragment
import com.daltedex.literaturemodule.utils.DimenUtil

class ReadFinishFragment : AbsPagerFragment(), View.OnClickListener {

    private var mRecommendRv: RecyclerView? = null
    private var mData: List<BookDetailBean>? = null
    private var isFinished = false
    private var mAdapter: ReadFinishAdapter? = null

    companion object {
        /**
         * The values are stored in fields, not in arguments, so they exist only on the instance
         * built here. onActivityCreated falls back to an empty list when mData is not set.
         */
        fun newInstance(recommendList: List<BookDetailBean>, isFinished: Boolean): ReadFinishFragment {
            val fragment = ReadFinishFragment()
            fragment.mData = recommendList
            fragment.isFinished = isFinished
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            parent: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_book_read_finish, container, false)
        mRecommendRv = view.findViewById(R.id.rv_recommend_list)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The third argument, 1, is the vertical orientation constant, so rows of three cells
        // scroll downwards; seven books, for example, fill rows of 3, 3 and 1.
        val gridLayoutManager = GridLayoutManager(activity, 3, 1, false)
        mRecommendRv?.apply {
            setHasFixedSize(false)
            layoutManager = gridLayoutManager
            // The spacing is 20 dp converted to pixels, and it uses the same column count as the
            // layout manager.
            addItemDecoration(ReadInterestFragment.GridSpacingItemDecoration(3, DimenUtil.dp2Px(20f), false))
        }

        // The adapter receives a mutable copy, so it never shares the list passed to newInstance;
        // when mData is null, the grid is empty.
        mAdapter = ReadFinishAdapter(mData.orEmpty().toMutableList())
        mRecommendRv?.adapter = mAdapter
    }

    override fun onClick(v: View?) {

    }

}
