/*
 * Shows the user's books in a three-column grid, with cached native ads mixed in and an add-book
 * tile at the end. newInstance stores the books and a title callback, onCreateView builds the
 * RecyclerView and ShelfAdapter, and onActivityCreated then calls bind. bind merges the books with
 * ads cached under TYPE_SHELF_NATIVE_ADS and sends the first book out as a local broadcast under
 * ACTION.
 */
package com.daltedex.literaturemodule.book.shelf

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltedex.ads.platform.AD
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.commercial.AdsConst
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.global.record.RealTimeRecord
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.ScreenUtil

class ShelfFragment : BaseFragment() {

    private var mAdapter: ShelfAdapter? = null
    private var mBooks: List<Book>? = null
    private var mIShelfTitleCallback: IShelfTitleCallback? = null

    companion object {

        val ACTION = "shelffragment.load.ok"
        val INTENT_KEY = "data"


        fun newInstance(books: Collection<Book>, iShelfTitleCallback: IShelfTitleCallback): ShelfFragment {
            val frag = ShelfFragment()
            // The cast needs a List; any other Collection throws ClassCastException.
            frag.mBooks = books as List<Book>
            frag.mIShelfTitleCallback = iShelfTitleCallback
            return frag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.frag_shelf, container, false)
        val recycler: RecyclerView = view.findViewById(R.id.frag_shelf_recycler)
        val layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        recycler.setHasFixedSize(false)
        recycler.layoutManager = layoutManager
        recycler.addItemDecoration(GridDividerItemDecoration(getHorizontalSpace(), DimenUtil.dp2Px(0f), Color.WHITE))
        mAdapter = ShelfAdapter()
        recycler.adapter = mAdapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Passes the total scrolled distance, not the step dy, so the callback sees the
                // absolute position.
                mIShelfTitleCallback?.changeTitle(recycler.computeVerticalScrollOffset())
            }
        })
        return view
    }

    fun getHorizontalSpace(): Int {
        // Width left after 25dp side margins and three 84dp covers, split over the two gaps. For
        // example, a 1080px screen at 3px per dp gives (1080 - 150 - 756) / 2 = 87px.
        return (ScreenUtil.getScreenWidth() - DimenUtil.dp2Px(25f) * 2 - DimenUtil.dp2Px(84f) * 3) / 2
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter only exists after onCreateView, so binding here lets bind pass its null
        // check.
        bind(mBooks)
    }

    fun bind(books: List<Book>?) {
        Log.d(TAG, "bind : mAdapter=${mAdapter}")
        // Before onCreateView, or with no books, nothing is shown and only the not-added event is
        // recorded.
        if (mAdapter != null && books != null) {
            mBooks = books
            var adList = AdsCacheManager.getInstance().getCacheADList(AdsConst.TYPE_SHELF_NATIVE_ADS)
            mAdapter!!.updateData(mergeList(this@ShelfFragment.mBooks, adList))
            if (books.size > 0 && activity != null) {
                val intent = Intent(ACTION)
                intent.putExtra(INTENT_KEY, books!![0])
                LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
            }
        } else {
            RealTimeRecord.record("path_user_trace_new", "key_bookshelf_not_add", "value_bookshelf_not_add_for_empty")
        }
    }

    fun mergeList(list: List<Book>?, list1: List<AD>?): ArrayList<DataWrapper> {
        Log.d(TAG, "mergeList : books size = ${list!!.size}, ads size = ${list1?.size}")
        Stat.record("path_shelf", "key_shelf" , "cache_ads_size_${list1?.size}")
        val data = ArrayList<DataWrapper>()
        when {
            // With no books the result holds only the add tile appended below.
            list.isEmpty() -> {
            }
            list.size <= 4 -> {
                list.forEach { data.add(DataWrapper(it, DataWrapperKind.ShelfBook)) }
                // Up to four books get at most one ad, the first cached one, placed after them.
                val ad = isHaveAd(list1, 0)
                if (ad != null)
                    data.add(DataWrapper(ad, DataWrapperKind.ShelfAd))
            }
            else -> {
                list.forEach { data.add(DataWrapper(it, DataWrapperKind.ShelfBook)) }
                val indexs = getInsertIndexByLength(4, list.size)
                Log.d(TAG, "mergeList : indexs=${indexs.toString()}")
                // Slot k always uses cached ad k; a missing ad leaves that slot empty, but the
                // counter still moves on.
                var adIndex = 0
                indexs.forEach({
                    var appAd = isHaveAd(list1, adIndex)
                    if (appAd != null) {
                        Log.d(TAG, "mergeList : add ad ${adIndex}")
                        // Each insert shifts later entries, so slots 4, 9, 14 put one ad after
                        // every four books. For example, ten books and two ads give 4 books, ad, 4
                        // books, ad, 2 books.
                        data.add(it, DataWrapper(appAd, DataWrapperKind.ShelfAd))
                    }
                    adIndex++
                })
            }
        }
        // The add-book tile is always last, whatever the book count.
        data.add(DataWrapper(Any(), DataWrapperKind.ShelfAdd))
        return data
    }

    private fun getInsertIndexByLength(start: Int, length: Int): List<Int> {
        val list = ArrayList<Int>()
        var index = start
        // list.size counts the slots already added, so the bound grows by one per slot, matching
        // data's growth when every slot gets an ad. For length 10: 4 <= 10, 9 <= 11, then 14 > 12,
        // giving [4, 9].
        while (index <= list.size + length) {
            Log.d(TAG, "mergeList length :$length, index :$index")
            list.add(index)
            index += 5
        }
        return list
    }

    private fun isHaveAd(list: List<AD>?, index: Int): AD? {
        // A null, empty or too short list yields null instead of an ad.
        if (list == null || list.size == 0) {
            return null
        }
        if (list.size > index)
            return list[index]
        return null
    }
}
