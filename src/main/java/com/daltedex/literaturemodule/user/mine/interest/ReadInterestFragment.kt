/*
 * Shows the fetched categories in two three-column grids, marks the ones already liked as
 * selected, and uploads the chosen category ids when the commit button is tapped. Holders report
 * taps through onSelect, which keeps the shared set of ids and switches the commit button between
 * its active and gray background. The views must be found in onCreateView before onActivityCreated
 * reads the arguments, labels the button and builds the grids. A successful upload records a
 * preference and finishes the host activity; its subscription sits in a CompositeDisposable that
 * is disposed in onDestroyView.
 */
package com.daltedex.literaturemodule.user.mine.interest

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.Empty
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BaseResponse
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult
import com.daltedex.literaturemodule.data.net.module.sort.SortItemBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.ToastUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReadInterestFragment : BaseFragment(), View.OnClickListener, ISelectBookListener {

    companion object {
        /**
         * Both objects go into the arguments bundle under the keys that onActivityCreated reads
         * back, so they survive fragment recreation.
         */
        fun newInstance(entrance: ReadInterestEntrance, sortResult: FetchBookSortResult): ReadInterestFragment {
            val fragment = ReadInterestFragment()
            val args = Bundle()
            args.putSerializable("entrance", entrance)
            args.putSerializable("sort", sortResult)
            fragment.arguments = args
            return fragment
        }
    }

    private var mEntrance: ReadInterestEntrance? = null
    private var mBoyAdapter: ReadInterestAdapter? = null
    private var mBoyFloat: RecyclerView? = null
    private var mGirlFloat: RecyclerView? = null
    private var mGirlAdapter: ReadInterestAdapter? = null
    private var mCommit: TextView? = null
    private var mSortResult: FetchBookSortResult? = null
    /**
     * Holds the ids of the selected categories and stays null until the first onSelect call
     * creates it. Because it is a set, a repeated id counts only once.
     */
    private var selectList: MutableSet<Int>? = null
    private var mCompositeDisposable: CompositeDisposable? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_read_interest, container, false)

        mBoyFloat = view.findViewById(R.id.float_l_interest_boy)
        mGirlFloat = view.findViewById(R.id.float_l_interest_girl)
        mCommit = view.findViewById(R.id.tv_commit)
        mCommit!!.setOnClickListener(this)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mCompositeDisposable = CompositeDisposable()
        val args = arguments
        Log.d(TAG, "onActivityCreated : args=$args")
        // Without arguments the fragment falls back to the modify entrance and has no sort result,
        // so both grids stay empty.
        if (args != null) {
            mEntrance = args.getSerializable("entrance") as ReadInterestEntrance
            mSortResult = args.getSerializable("sort") as FetchBookSortResult
        } else {
            mEntrance = ReadInterestEntrance(ReadInterestEntrance.ENTRANCE_MODIFY)
        }

        Log.d(TAG, "onActivityCreated : mEntrance=$mEntrance")
        if (mEntrance!!.entrance == ReadInterestEntrance.ENTRANCE_MODIFY) {
            mCommit!!.text = getString(R.string.mine_interest_confirm)
        } else {
            mCommit!!.text = "开始阅读"
        }

        // Only results with at least two modules fill the grids: module 0 goes to the first grid,
        // module 1 to the second, and any later modules are ignored. With a single module neither
        // grid is set up.
        if (mSortResult != null && mSortResult!!.sortModuleBeans.size > 1) {
            // Shared by both lists. The first liked item in either list goes through onSelect,
            // which creates selectList and sets the button background; later liked items are added
            // straight to the set, which is already non-empty by then. Example: liked id 4 in the
            // first list and 9 in the second send 4 through onSelect and add 9 directly, giving
            // the set {4, 9}.
            var hadFirstSelect = false
            var data: List<SortItemBean>? = mSortResult!!.sortModuleBeans[0].classficationBooks
            if(!data.isNullOrEmpty()){
                data.forEach{
                    if (it.isLike){
                        if (!hadFirstSelect) {
                            onSelect(it.BclassificationId,true)
                            hadFirstSelect = true
                        }else{
                            selectList!!.add(it.BclassificationId)
                        }
                    }
                }
                // Three columns laid out vertically, with scrolling turned off on the layout
                // manager; items are 13 dp apart with no outer edge spacing.
                val layoutManager = NoScrollGridLayoutManager(context, 3)
                layoutManager.orientation = GridLayoutManager.VERTICAL
                layoutManager.setScrollEnabled(false)
                mBoyFloat?.apply {
                    setHasFixedSize(false)
                    setLayoutManager(layoutManager)
                    addItemDecoration(GridSpacingItemDecoration(3, DimenUtil.dp2Px(13f), false))
                }
                mBoyAdapter = ReadInterestAdapter(data, this, mEntrance!!.entrance)
                mBoyFloat?.adapter = mBoyAdapter
            }

            // The second module repeats the same steps for the second grid.
            data = mSortResult!!.sortModuleBeans[1].classficationBooks
            if(!data.isNullOrEmpty()){
                data.forEach{
                    if (it.isLike){
                        if (!hadFirstSelect) {
                            onSelect(it.BclassificationId,true)
                            hadFirstSelect = true
                        }else{
                            selectList!!.add(it.BclassificationId)
                        }
                    }
                }
                val layoutManager = NoScrollGridLayoutManager(context, 3)
                layoutManager.orientation = GridLayoutManager.VERTICAL
                layoutManager.setScrollEnabled(false)
                mGirlFloat?.apply {
                    setHasFixedSize(false)
                    setLayoutManager(layoutManager)
                    addItemDecoration(GridSpacingItemDecoration(3, DimenUtil.dp2Px(13f), false))
                }
                mGirlAdapter = ReadInterestAdapter(data, this, mEntrance!!.entrance)
                mGirlFloat?.adapter = mGirlAdapter
            }
        }
        // The flag is written whenever this setup runs, whether or not the user later commits.
        SPUtil.inst!!.putBoolean("is_selected_interest", true)
        if (mEntrance!!.entrance == ReadInterestEntrance.ENTRANCE_MODIFY) {
            Stat.record("path_user", "key_user", "show_user_interest")
        } else {
            Stat.record("path_guide", "key_guide", "show_guide_interest")
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_commit) {
            // A tap with nothing selected does nothing, and the event recorded depends on the
            // entrance.
            if(selectList!=null && selectList!!.size > 0) {
                if (mEntrance!!.entrance == ReadInterestEntrance.ENTRANCE_SPLASH) {
                    Stat.record("path_guide", "key_guide", "click_guide_interest_submit")
                } else {
                    Stat.record("path_user", "key_user", "click_user_interest_submit")
                }
                // The set's toString is what gets sent, so {4, 9} becomes "[4, 9]", in an order a
                // HashSet does not fix. The request runs on the IO scheduler and its result
                // arrives on the main thread.
                NetHandler.getInst().uploadReadInterest(selectList.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<BaseResponse<Empty>> {
                            override fun onComplete() {

                            }

                            override fun onSubscribe(d: Disposable) {
                                // Keeping the subscription lets onDestroyView dispose of it, so no
                                // callback runs after the view is gone.
                                mCompositeDisposable!!.add(d)
                            }

                            // Any emitted response records the preference and finishes the host
                            // activity, without checking the response's content. When the host is
                            // ReadInterestActivity, its finish also opens the main screen for the
                            // splash entrance.
                            override fun onNext(result: BaseResponse<Empty>) {
                                SPUtil.inst!!.putBoolean("set_reading_tastes", true)
                                if(activity != null) {
                                    activity!!.finish()
                                }
                            }

                            // The selection is kept, so the user can tap commit again.
                            override fun onError(e: Throwable) {
                                ToastUtil.show("保存失败")
                                Log.e(e, String.format("%s : %s", TAG, "uploadReadInterest"))
                            }
                        })
            }
        }
    }

    override fun onDestroyView() {
        mCompositeDisposable?.dispose()
        super.onDestroyView()
    }

    private fun changBg() {
        if (selectList!!.size > 0){
            mCommit!!.background = resources.getDrawable(R.drawable.bg_login_button)
        }else{
            mCommit!!.background = resources.getDrawable(R.drawable.bg_login_button_gray)
        }
    }

    /**
     * Called by the holders through the listener given to both adapters, and by the preselection
     * in onActivityCreated. It creates the set on first use, changes it, and then refreshes the
     * button.
     */
    override fun onSelect(id: Int, isSelect: Boolean) {
        if (selectList == null){
            selectList = HashSet()
        }
        if (isSelect){
            selectList!!.add(id)
        }else{
            selectList!!.remove(id)
        }
        changBg()

    }

    /**
     * Splits the spacing among the columns so that every horizontal gap between neighbouring items
     * equals spacing.
     */
    class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent?.getChildAdapterPosition(view)
            // The column index comes from the adapter position; for example, position 7 with
            // spanCount 3 is column 1. The integer division in the offsets rounds down.
            val column = position?.rem(spanCount)

            // With edges, spanCount 3 and spacing 39 give left/right offsets of 39/13, 26/26 and
            // 13/39 for columns 0 to 2. Only the first row gets a top offset, and every row gets a
            // bottom one.
            if (includeEdge) {

                outRect?.left = spacing - column!! * spacing / spanCount
                outRect?.right = (column!! + 1) * spacing / spanCount

                if (position!! < spanCount) {
                    outRect?.top = spacing
                }
                outRect?.bottom = spacing
            } else {
                // Without edges, as used here, left/right become 0/26, 13/13 and 26/0, so each
                // inner gap is 26+13 or 13+26 = 39 and the outer edges get none. Rows after the
                // first get top spacing.
                outRect?.left = column!! * spacing / spanCount
                outRect?.right = spacing - (column!! + 1) * spacing / spanCount
                if (position!! >= spanCount) {
                    outRect?.top = spacing
                }
            }
        }
    }
}
