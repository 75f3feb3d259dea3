package com.daltedex.literaturemodule.book.shelf

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.dialer.commercial.fortune.view.CenterAlignImageSpan
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.book.shelf.edit.ShelfEditEntrance
import com.daltedex.literaturemodule.commercial.model.RefreshShelf
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.global.record.RealTimeRecord
import com.daltedex.literaturemodule.global.rxbus.RxBus
import com.daltedex.literaturemodule.utils.ImageUtil
import com.daltedex.literaturemodule.utils.TimeUtil

class ShelfBookHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener, View.OnLongClickListener {
    private val mImage: ImageView = itemView.findViewById(R.id.holder_shelf_book_image)
    private val mTitle: TextView = itemView.findViewById(R.id.holder_shelf_book_title)
    private val mBtnRefresh: TextView = itemView.findViewById(R.id.btn_refresh)
    private var mBook: Book? = null

    /**
     * Listeners are attached once here. The handlers read mBook with !!, so a click before the
     * first bind throws.
     */
    init {
        itemView.setOnClickListener(this)
        itemView.setOnLongClickListener(this)
    }

    override fun bind(t: DataWrapper) {
        super.bind(t)
        // Throws ClassCastException unless the wrapper carries a Book.
        mBook = t.any as Book
        if (!TextUtils.isEmpty(mBook!!.bookCoverImage)) {
            ImageUtil.load(mBook!!.bookCoverImage!!, mImage)
        }

        if (mBook!!.hasRead) {
            mTitle.text = mBook!!.bookTitle
        } else {
            // Unread books get three leading spaces. The span replaces the middle space with a
            // centred red dot, and the outer two spaces pad it.
            val string1 = SpannableString("   " + mBook!!.bookTitle)
            string1.setSpan(CenterAlignImageSpan(mImage.context, R.mipmap.ic_red_oval, 1), 1, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            mTitle.text = string1
        }

        // Show the refresh mark when the book was updated after it was last read
        if (mBook!!.lastReadTime > 0 && TimeUtil.string2Millis(mBook!!.bookLatestUpdateTime) >= mBook!!.lastReadTime) {
            mBtnRefresh.visibility = View.VISIBLE
        } else {
            mBtnRefresh.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        val bookId = mBook!!.bookId
        val chapterId = mBook!!.readChapterId
        // Opens the reader at the chapter last stored on the book.
        IntentHelper.toBookRead(view.context, BookReadEntrance(bookId, chapterId))
        Stat.record("path_shelf", "key_shelf", "click_shelf_book")
        RealTimeRecord.record("path_user_trace_new", "key_bookshelf_click_id", mBook?.bookId.toString())
        // Posted after opening the book so listeners can reload the shelf.
        RxBus.getIns().post(RefreshShelf())
    }

    override fun onLongClick(v: View?): Boolean {

        IntentHelper.toShelfEdit(v!!.context, ShelfEditEntrance())
        Stat.record("path_shelf", "key_shelf", "edit_long_click")
        // Returning true consumes the long press, so the normal click does not also open the book.
        return true
    }
}
