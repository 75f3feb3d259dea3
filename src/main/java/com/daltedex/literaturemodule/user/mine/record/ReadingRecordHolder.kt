/*
 * Binds one reading-record row and turns its taps into callback calls, statistics events and
 * navigation to the reader. The full bind fills every view from the ReadRecordBean held in the
 * DataWrapper and keeps that record in mItem. The three-argument bind refreshes only the shelf
 * icon, the last-read time and the progress text. Click handlers read mItem and the holder's
 * current adapterPosition, so they do nothing until a bind has stored a record.
 */
package com.daltedex.literaturemodule.user.mine.record

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.user.mine.record.callback.IReadRecordCallback
import com.daltedex.literaturemodule.utils.ImageUtil

class ReadingRecordHolder(view: View,
                          private var mReadRecordCallback: IReadRecordCallback?)
    : BaseHolder<DataWrapper>(view), View.OnClickListener, View.OnLongClickListener {
    private var mIvBookCover: ImageView = view.findViewById(R.id.iv_book_cover)
    private var mBtnAddShelf: ImageView = view.findViewById(R.id.btn_add_shelf)
    private var mTvBookName: TextView = view.findViewById(R.id.tv_book_name)
    private var mTvBookCategory: TextView = view.findViewById(R.id.tv_book_category)
    private var mTvBookReadProgress: TextView = view.findViewById(R.id.tv_book_read_progress)
    private var mTvBookLastReadTime: TextView = view.findViewById(R.id.tv_book_last_read_time)
    private var mItemView: View = view.findViewById(R.id.item_layout)
    /**
     * Null before the first bind, or when the wrapper does not hold a ReadRecordBean; every
     * handler then skips its work.
     */
    private var mItem: ReadRecordBean? = null

    init {
        // The long click goes on the row's root view, while plain clicks go on item_layout and the
        // add-shelf button, which onClick tells apart by view id.
        view.setOnLongClickListener(this)
        mItemView.setOnClickListener(this)
        mBtnAddShelf.setOnClickListener(this)
    }

    override fun bind(t: DataWrapper, any: Any) {
        super.bind(t)
        mItem = t.any as? ReadRecordBean?
        mItem?.run {
            ImageUtil.load(bookCoverImage, mIvBookCover)
            mTvBookName.text = bookTitle
            // A bookIsFinished value of exactly 1 appends the finished label ("完结"); any other
            // value, including 0, appends the ongoing label ("连载").
            mTvBookCategory.text = if (bookIsFinished == 1) {
                "$bookBClassificationName  |  完结"
            } else {
                "$bookBClassificationName  |  连载"
            }
            // The icon reflects shelfed, and onClick ignores taps on this button once shelfed is
            // true.
            mBtnAddShelf.setImageResource(if (shelfed) R.drawable.ic_reading_record_added else R.drawable.ic_reading_record_to_add)
            mTvBookLastReadTime.text = lastReadTime

            mTvBookReadProgress.text = String.format("读到：%s", lastReadChapterTitle)
        }
    }

    /**
     * A partial rebind that leaves the cover image, title and category as they were set by the
     * last full bind.
     */
    override fun bind(t: DataWrapper, any0: Any, any1: Any) {
        super.bind(t, any0, any1)
        mItem = t.any as? ReadRecordBean?
        mItem?.run {
            mBtnAddShelf.setImageResource(if (shelfed) R.drawable.ic_reading_record_added else R.drawable.ic_reading_record_to_add)
            mTvBookLastReadTime.text = lastReadTime

            mTvBookReadProgress.text = String.format("读到：%s", lastReadChapterTitle)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_add_shelf -> {
                mItem?.run {
                    if (!shelfed) {
                        // Only the position is passed, not the record, so the callback owner must
                        // find the record by that index.
                        mReadRecordCallback?.addShelf(adapterPosition)
                        Stat.record("path_reading_record", "key_record_add_shelf", "click_$bookId")
                    }

                }
            }
            R.id.item_layout -> {
                mItem?.run {
                    mReadRecordCallback?.onItemClick(adapterPosition)
                    // Opens the reader at the record's last read chapter, not at the start of the
                    // book.
                    IntentHelper.toBookRead(view.context, BookReadEntrance(bookId,
                            lastReadChapterId))
                    Stat.record("path_reading_record", "key_record_book_item", "click_$bookId")
                }
            }
        }
    }

    override fun onLongClick(view: View): Boolean {
        mItem?.run {
            mReadRecordCallback?.onItemLongClick(adapterPosition, bookTitle)
        }
        // Returning true consumes the long press.
        return true
    }
}
