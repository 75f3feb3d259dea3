/*
 * Shows one recommended book in a full-screen dialog and lets the user read it, open its details,
 * close the dialog or fetch another book. newInstance puts the RandomBookResult into the
 * arguments, and onCreateView inflates the layout and binds the views. onActivityCreated styles
 * the window, reads the result back from the arguments and, if the result has books, fills the
 * views through setData and records a show stat. Refresh calls onCasual, which fetches a new
 * result on the io scheduler, then sets mResult and re-runs setData on the main thread. Its
 * subscription is kept in mDisposables and disposed in onDestroyView.
 */
package com.daltedex.literaturemodule.book.random

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.detail.ICatalogCallback
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.ImageUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * @description: 随机推荐书
 *
 */
class RandomBookFragment : DialogFragment(), View.OnClickListener , ICatalogCallback {

    private var mToDetail: View? = null
    private var mClose: TextView? = null
    private var mRefresh: TextView? = null
    private var mBimg: ImageView? = null
    private var mRead: TextView? = null
    private var mBreason: TextView? = null
    private var mBauthor: TextView? = null
    private var mBname: TextView? = null

    /**
     * Replaced from the arguments in onActivityCreated and by each refresh. setData reads only its
     * first entry.
     */
    private var mResult: RandomBookResult? = null
    /**
     * The book currently shown. The read and detail click handlers use its id and title, and it
     * stays null until setData has run.
     */
    private var mBean :RandomBookBean? = null
    private val mDisposables = CompositeDisposable()

    companion object {
        fun newInstance(result: RandomBookResult): RandomBookFragment {
            val args = Bundle()
            Log.i("RandomBookFragment RandomBookResult:"+result)
            // The arguments bundle survives the fragment being recreated, while the field set
            // below does not, which is why onActivityCreated reads the result from the arguments.
            args.putSerializable("result", result)
            val fragment = RandomBookFragment()
            fragment.mResult = result;
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.frag_random_book, container,false)
        init(v)

        v.let { it ->
            dialog.let {
                it.window?.let { window ->
                    window.requestFeature(Window.FEATURE_NO_TITLE)
                }
            }
        }
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.let {
            it.window?.let { window ->
                window.decorView.setPadding(0, 0, 0, 0)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val attr = window.attributes
                attr.gravity = Gravity.CENTER
                attr.height = ViewGroup.LayoutParams.MATCH_PARENT
                attr.width = ViewGroup.LayoutParams.MATCH_PARENT
                attr.windowAnimations = R.anim.enlarge
                window.attributes = attr
            }
        }

        (arguments!!.getSerializable("result") as RandomBookResult).let {
            mResult = it;

            // With a null or empty list the views keep their layout defaults, no stat is recorded
            // and mBean stays null.
            if (it.randomRecommendedBookInfo == null || it.randomRecommendedBookInfo.isEmpty()){
                return
            }
            setData();
            Stat.record("path_store", "key_store", "show_store_casual")
        }

    }
    @SuppressLint("SetTextI18n")
    private fun setData(){
        // Only index 0 is shown. For example, with three books returned, the first one is
        // displayed.
        mBean = mResult!!.randomRecommendedBookInfo[0]
        val content = this.mBean!!.bookDesc
        mBname?.text = mBean?.bookTitle
        mBauthor?.text = mBean?.bookAuthor
        // The description is wrapped in curly quotation marks.
        mBreason?.text = "“"+content+"”"

        // The cover is loaded only while the fragment has a view with a context.
        view?.let {
            it.context?.let {
                context->
                ImageUtil.load(context, mBean?.bookCoverImage ?: "", mBimg)
            }
        }
    }
    private fun init(v: View) {


        v.setOnClickListener(this)
        mBname= v.findViewById(R.id.frag_random_book_name)
        mBauthor=v.findViewById(R.id.frag_random_book_author)
        mBreason=v.findViewById(R.id.frag_random_book_reason)
        mRead=v.findViewById(R.id.frag_random_book_read)
        mBimg=v.findViewById(R.id.frag_random_book_img)
        mRefresh=v.findViewById(R.id.frag_random_refresh)
        mClose=v.findViewById(R.id.frag_random_close)
        mToDetail=v.findViewById(R.id.frag_random_book_todetail)

        // The !! throws if the layout lacks any of these ids.
        mRead!!.setOnClickListener(this)
        mBimg!!.setOnClickListener(this)
        mRefresh!!.setOnClickListener(this)
        mClose!!.setOnClickListener(this)
        mToDetail!!.setOnClickListener(this)

    }

    /**
     * The read, image and detail branches all dereference mBean, so they depend on setData having
     * run first.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.frag_random_close -> {
                Stat.record("path_store", "key_store", "click_random_close")
                dismissAllowingStateLoss();
            }
            R.id.frag_random_book_read -> {
                IntentHelper.toBookRead(v.context, BookReadEntrance(mBean!!.bookId.toLong()))
                Stat.record("path_store", "key_store", "click_random_read")
                dismissAllowingStateLoss()
            }
            R.id.frag_random_refresh -> {
                Stat.record("path_store", "key_store", "click_random_refresh")
                // The dialog stays open, and its content is replaced when the fetch delivers a
                // result.
                onCasual()
            }
            R.id.frag_random_book_img -> {
                Stat.record("path_store", "key_store", "click_random_book")
                IntentHelper.toDetailBook(v.context,BookDetailEntrance(mBean!!.bookId.toLong(),mBean!!.bookTitle))
                dismissAllowingStateLoss();
            }
            R.id.frag_random_book_todetail -> {
                Stat.record("path_store", "key_store", "click_random_book")
                IntentHelper.toDetailBook(v.context,BookDetailEntrance(mBean!!.bookId.toLong(),mBean!!.bookTitle))
                dismissAllowingStateLoss();
            }
        }
    }

    override fun onDestroyView() {
        // Disposing the pending fetch keeps onNext from calling setData after the views are gone.
        // clear leaves the composite usable if a new view is created.
        mDisposables.clear()
        super.onDestroyView()
    }

    /**
     * When a chapter is chosen through the catalog callback, this dialog closes.
     */
    override fun onCLickChapter(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onCasual() {
        NetHandler.getInst().fetchRandomBook()
                .subscribeOn(Schedulers.io())
                .filter {
                    // Missing or empty results are dropped, so the observer receives nothing and
                    // the current book stays on screen.
                    it.result != null && it.result.randomRecommendedBookInfo != null
                            && !it.result.randomRecommendedBookInfo.isEmpty()
                }
                .map {
                    it.result
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<RandomBookResult> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                    override fun onNext(t: RandomBookResult) {
                        mResult=t
                        setData()
                    }

                    // Errors are ignored, so the previously shown book remains.
                    override fun onError(e: Throwable) {
                    }
                })
    }


}
