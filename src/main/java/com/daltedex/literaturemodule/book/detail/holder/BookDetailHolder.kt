/*
 * Fills the header item of a book detail list from a BookDetailBean: cover, author and category
 * line, title, a collapsible description, completion or update status, and word count. bind stores
 * the bean in mBookDetail so that a later tap on the catalog area can open
 * BookDetailCatalogFragment for the same book. ExpandableTextDelegate manages the description, and
 * it reports fold changes back through onCollapsed, which swaps the fold icon.
 */
package com.daltedex.literaturemodule.book.detail.holder

import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailCatalogFragment
import com.daltedex.literaturemodule.book.detail.BookDetailFragment
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil
import com.daltedex.literaturemodule.utils.TimeUtil
import com.daltedex.literaturemodule.view.ExpandableTextDelegate

class BookDetailHolder(view: View) : BaseHolder<DataWrapper>(view), View.OnClickListener,
        ExpandableTextDelegate.OnCollapsedListener {

    private val mBook: ImageView = view.findViewById(R.id.holder_book_img)

    private var mBookDetail: BookDetailBean? = null

    private val mFold: ImageView = view.findViewById(R.id.holder_book_detail_fold)
    private val mAuthor: TextView = view.findViewById(R.id.holder_book_author)
    private val mBookName: TextView = view.findViewById(R.id.holder_book_name)
    private val mBookDesc: TextView = view.findViewById(R.id.holder_book_desc)
    private val mType: TextView = view.findViewById(R.id.holder_book_type)
    private val mIsFinishTv: TextView = view.findViewById(R.id.holder_book_is_finish)
    private val mChapterInfo: TextView = view.findViewById(R.id.holder_book_chapter_information)
    private val mChapterStatusTv: TextView = view.findViewById(R.id.holder_book_chapter_status)
    /**
     * Built once in init over the description view and the fold icon, and reused for every bind;
     * this holder is passed as its OnCollapsedListener.
     */
    private val mExpandableTextDelegate: ExpandableTextDelegate
    init {
        val mCatalogLayout = view.findViewById<View>(R.id.holder_book_catalog)
        // The catalog area is the only view that gets this holder as its click listener, which is
        // why onClick checks for holder_book_catalog.
        mCatalogLayout.setOnClickListener(this)
        mExpandableTextDelegate = ExpandableTextDelegate(
                mBookDesc, 3, null, mFold, true, this)
    }

    override fun bind(t: DataWrapper) {
        super.bind(t)
        // The wrapper's payload must be a BookDetailBean; any other type makes the cast throw
        // ClassCastException.
        mBookDetail = t.any as BookDetailBean
        ImageUtil.load(itemView.context, mBookDetail!!.bookCoverImage, mBook)
        mAuthor.text = (itemView.context.getString(R.string.book_detail_subtitle, mBookDetail?.bookAuthor,
                mBookDetail?.bookBClassificationName))
        mBookName.text = mBookDetail!!.bookTitle
        // The description text goes through the delegate rather than being set on mBookDesc, so
        // the delegate keeps the fold state and the icon in step.
        mExpandableTextDelegate.bind(mBookDetail!!.bookDesc)
        // Only bookIsFinished == 1 counts as finished. Any other value, 0 for example, takes the
        // else branch and shows the updating texts.
        if (mBookDetail != null && mBookDetail!!.bookIsFinished == 1) {
            mChapterInfo.text = itemView.context.getString(R.string.book_detail_chapter_finish_count, mBookDetail?.bookChapterNumber)
            mIsFinishTv.text = itemView.context.getString(R.string.book_detail_chapter_update_end)
            // For finished books the same "update end" string is written to both status views.
            mChapterStatusTv.text = itemView.context.getString(R.string.book_detail_chapter_update_end)
        } else {
            mChapterInfo.text = itemView.context.getString(R.string.book_detail_chapter_update_count, mBookDetail?.bookChapterNumber)
            mIsFinishTv.text = itemView.context.getString(R.string.book_detail_chapter_updating)
            // TimeUtil turns bookLatestUpdateTime into a span relative to now, and that span is
            // inserted into the update string.
            mChapterStatusTv.text = itemView.context.getString(R.string.book_detail_chapter_update,
                    TimeUtil.getTimeSpanByNow(mBookDetail?.bookLatestUpdateTime))
        }

        // The word count is written into the view held as mType.
        mType.text = itemView.context.getString(R.string.book_detail_chapter_words_count, mBookDetail?.bookWordsNum)
    }

    /**
     * This relies on bind having set mBookDetail, because both uses below dereference it with !!.
     */
    override fun onClick(v: View) {
        // The host context must be an AppCompatActivity. The catalog fragment is added on top
        // rather than replacing anything, and commitAllowingStateLoss does not throw if the
        // activity state was already saved.
        if (v.id == R.id.holder_book_catalog) {
            (v.context as AppCompatActivity).supportFragmentManager
                    .beginTransaction()
                    .add(BookDetailCatalogFragment.newInstance(mBookDetail!!),
                            BookDetailFragment::class.java.simpleName)
                    .commitAllowingStateLoss()

            // Appending bookId to the event name records catalog clicks separately for each book.
            Stat.record("path_book_detail", "key_book_detail",
                    "click_book_detail_catalog_" + mBookDetail!!.bookId)
        }
    }


    /**
     * Only collapsed decides the icon: collapsed shows the unfold drawable and expanded shows the
     * fold drawable. hasMore and index are ignored.
     */
    override fun onCollapsed(collapsed: Boolean, hasMore: Boolean, index: Int) {
        if (collapsed) {
            mFold.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_book_unfold))
        } else {
            mFold.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_book_fold))
        }
    }
}
