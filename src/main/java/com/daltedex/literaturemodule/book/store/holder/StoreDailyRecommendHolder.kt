/*
 * Renders a store block as one featured book plus up to four smaller book tiles, and sends taps to
 * the book detail screen. The constructor looks up every child view once and sets the spacing of
 * two tiles from the screen width. bind unpacks the block, hides tiles 2–5, then refills and
 * re-shows only as many tiles as the block has books. setData fills the featured book, setData2
 * fills one tile's cover and title, and every click listener goes through itemClick.
 */
package com.daltedex.literaturemodule.book.store.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.net.module.store.StoreBlock
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.ImageUtil
import com.daltedex.literaturemodule.utils.ScreenUtil

class StoreDailyRecommendHolder(itemView: View) : BaseHolder<DataWrapper>(itemView) {
    var mScreenWith: Int = ScreenUtil.getScreenWidth()

    var imageView: ImageView? = null
    var bookName: TextView? = null
    var author: TextView? = null
    var label: TextView? = null
    var bookDes: TextView? = null

    var imageView1: ImageView? = null
    var bookName1: TextView? = null
    var imageView2: ImageView? = null
    var bookName2: TextView? = null
    var imageView3: ImageView? = null
    var bookName3: TextView? = null
    var imageView4: ImageView? = null
    var bookName4: TextView? = null

    var item1: View? = null
    var item2: View? = null
    var item3: View? = null
    var item4: View? = null
    var item5: View? = null

    /**
     * The casts of the item3 and item4 layout params require both views to exist inside a
     * RelativeLayout, or construction throws. Margin example: a 1080px wide screen at density 3
     * gives (1080 - 96 - 792) / 3 = 64px before each of those two tiles.
     */
    init {
        imageView = itemView.findViewById(R.id.holder_store_vertical_book_img) as ImageView?
        bookName = itemView.findViewById(R.id.holder_store_vertical_book_name) as TextView?
        author = itemView.findViewById(R.id.holder_store_vertical_book_author) as TextView?
        label = itemView.findViewById(R.id.holder_store_vertical_book_label) as TextView?
        bookDes = itemView.findViewById(R.id.holder_store_vertical_book_desc) as TextView?

        imageView1 = itemView.findViewById(R.id.book_img1) as ImageView?
        bookName1 = itemView.findViewById(R.id.book_name1) as TextView?



        imageView2 = itemView.findViewById(R.id.book_img2) as ImageView?
        bookName2 = itemView.findViewById(R.id.book_name2) as TextView?

        imageView3 = itemView.findViewById(R.id.book_img3) as ImageView?
        bookName3 = itemView.findViewById(R.id.book_name3) as TextView?

        imageView4 = itemView.findViewById(R.id.book_img4) as ImageView?
        bookName4 = itemView.findViewById(R.id.book_name4) as TextView?
        item1 = itemView.findViewById(R.id.item1) as? View
        item2 = itemView.findViewById(R.id.item2) as? View
        item3 = itemView.findViewById(R.id.item3) as? View
        item4 = itemView.findViewById(R.id.item4) as? View
        item5 = itemView.findViewById(R.id.item5) as? View

        // spread the remaining horizontal space evenly between the small book items
        var width: Int = (mScreenWith - DimenUtil.dp2Px(32) - DimenUtil.dp2Px(264))/3

       (item3?.getLayoutParams() as RelativeLayout.LayoutParams).setMarginStart(width)
        (item4?.getLayoutParams() as RelativeLayout.LayoutParams).setMarginStart(width)

    }


    /**
     * The holder is reused across rows, so tiles 2–5 are hidden first; otherwise a block with
     * fewer books would keep showing tiles left over from an earlier row.
     */
    override fun bind(t: DataWrapper) {
        // Throws ClassCastException unless the wrapper carries a StoreBlock.
        var block: StoreBlock = t.any as StoreBlock

        var bookList:List<BookDetailBean> = block.blockBooks

        item2?.setVisibility(View.GONE)
        item3?.setVisibility(View.GONE)
        item4?.setVisibility(View.GONE)
        item5?.setVisibility(View.GONE)

        // Each check fills one more slot by index. With 3 books the featured slot, item2 and item3
        // are filled, item4 and item5 stay gone, and any book past the fifth is never shown.
        if (bookList.size >= 1){
            var book = bookList.get(0)
            setData(book)
            item1?.setOnClickListener { itemClick(it, bookList.get(0)) }

        }

        if (bookList.size >= 2){
            var book = bookList.get(1)

            // Tiles are offset by one from their views: the book at index 1 goes to imageView1 and
            // bookName1 inside item2, and so on up to index 4 in item5. The !! throws if that view
            // was not found in init.
            setData2(book, imageView1!!, bookName1!!)
            item2?.setOnClickListener { itemClick(it, bookList.get(1)) }
            item2?.setVisibility(View.VISIBLE)

        }

        if (bookList.size >= 3){
            var book = bookList.get(2)
            setData2(book, imageView2!!, bookName2!!)
            item3?.setOnClickListener { itemClick(it, bookList.get(2)) }
            item3?.setVisibility(View.VISIBLE)
        }

        if (bookList.size >= 4){
            var book = bookList.get(3)
            setData2(book, imageView3!!, bookName3!!)
            item4?.setOnClickListener { itemClick(it, bookList.get(3)) }
            item4?.setVisibility(View.VISIBLE)

        }
        if (bookList.size >= 5){
            var book = bookList.get(4)
            setData2(book, imageView4!!, bookName4!!)
            item5?.setOnClickListener { itemClick(it, bookList.get(4)) }
            item5?.setVisibility(View.VISIBLE)
        }

    }


    /**
     * Only the featured slot shows author, classification and description; a view missing from the
     * layout is skipped.
     */
    private fun setData(bean: BookDetailBean){
            ImageUtil.load(itemView.context, bean.bookCoverImage, imageView)

            bookName?.setText(bean.bookTitle)
            author?.setText(bean.bookAuthor)
            label?.setText(bean.bookBClassificationName)
            bookDes?.setText(bean.bookDesc)
    }


    private fun setData2(bean: BookDetailBean, view: ImageView, view1: TextView?){

            ImageUtil.load(itemView.context, bean.bookCoverImage, view)
            view1?.setText(bean.bookTitle)
    }

    /**
     * Every slot records the same stat event, so clicks on different slots are not told apart; the
     * detail screen receives only the book id and title.
     */
    private fun itemClick(view: View, bean: BookDetailBean){
        Stat.record("path_store", "click_recommend_image", "1")
        IntentHelper.toDetailBook(view.context, BookDetailEntrance(bean.bookId, bean.bookTitle))
    }
}
