/*
 * Shows the reading catalog panel: a book header with cover, title, author and chapter count, an
 * order toggle, and a ListView of chapters backed by CatalogListAdapter. bind fills the header,
 * flags the chapter matching readChapterId and hands the list to the adapter. Later,
 * onChapterChange moves the highlight and onChangeTheme repaints both header and rows. The view is
 * registered with ThemeManager only while it is attached to a window, and taps on the header open
 * the book detail screen.
 */
package com.daltedex.literaturemodule.book.read.catalog

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeChangeListener
import com.daltedex.literaturemodule.book.read.theme.ThemeManager
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.utils.ClickUtil
import com.daltedex.literaturemodule.utils.ImageUtil
import com.daltedex.literaturemodule.utils.ResUtil

class CatalogLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, ThemeChangeListener  {


    /**
     * Registration lasts only while attached, because onDetachedFromWindow removes it again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ThemeManager.getInst().registerThemeChangeListener(this@CatalogLayout)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ThemeManager.getInst().unRegisterThemeChangeListener(this@CatalogLayout)
    }

    override fun onChangeTheme(theme: ReadTheme) {
        binTheme(theme)
        mAdapter.notifyReadTheme(theme)
    }

    /**
     * BLACK sets every header text to the theme's text color and uses the night order icon. Every
     * other theme uses WHITE's background, a fixed accent color for the order and count labels,
     * and the day icon.
     */
    private fun binTheme(theme: ReadTheme) {
        if (theme == ReadTheme.BLACK){
            setBackground(ResUtil.getDrawable(theme.mBackgroundColor))
            mName.setTextColor(theme.mTextColor)
            mAuthor.setTextColor(theme.mTextColor)
            mChapterCount.setTextColor(theme.mTextColor)
            mOrder.setTextColor(theme.mTextColor)
            mOrderIc.setImageResource(R.drawable.ic_order_night)
        }else{
            mOrder.setTextColor(Color.parseColor("#e45757"))
            mChapterCount.setTextColor(Color.parseColor("#e45757"))
            setBackground(ResUtil.getDrawable(ReadTheme.WHITE.mBackgroundColor))
            mOrderIc.setImageResource(R.drawable.ic_order)
        }
    }

    private val mName: TextView
    private val mAuthor: TextView
    private val mImage: ImageView
    private val mChapterCount: TextView

    private val mOrder: TextView
    private val mOrderIc:ImageView


    private val mAdapter: CatalogListAdapter
    /**
     * Starts true for the loaded order. Each tap on the order label flips it and reverses the
     * adapter's list.
     */
    private var mOrderIsPositive = true

    init {
        View.inflate(context, R.layout.frag_catalogue, this)
        val listView: ListView = findViewById(R.id.frag_catalogue_recycler)
        mImage = findViewById(R.id.frag_catalogue_image)
        mName = findViewById(R.id.frag_catalogue_book_name)
        mAuthor = findViewById(R.id.frag_catalogue_book_author)
        mChapterCount = findViewById(R.id.frag_catalogue_chapter_count)
        mOrder = findViewById(R.id.frag_catalogue_order)
        mOrderIc = findViewById(R.id.frag_catalogue_order_ic)
        mOrder.setOnClickListener(this)
        findViewById<View>(R.id.frag_catalogue_card).setOnClickListener(this)
        findViewById<View>(R.id.frag_catalog_desc).setOnClickListener(this)
        // root_view is wired to this listener too, but onClick has no branch for its id, so taps
        // there do nothing beyond the fast-click check.
        findViewById<View>(R.id.root_view).setOnClickListener(this)
        mName.setOnClickListener(this)
        mAuthor.setOnClickListener(this)
        mAdapter = CatalogListAdapter()
        listView.adapter = mAdapter
    }


    private var mBook: Book?=null

    /**
     * Reads the current theme from ThemeManager rather than taking it as a parameter, and requires
     * a non-null cover URL and chapter list.
     */
    fun bind(book: Book, listener: OnClickCatalogListener) {
        this.mBook = book
        val theme = ThemeManager.getInst().theme
        binTheme(theme)
        ImageUtil.load(book.bookCoverImage!!, mImage)
        mName.text = book.bookTitle
        mAuthor.text = book.bookAuthor
        mChapterCount.text = "共%s章".format(book.bookChapterNumber)
        mOrder.text = if (mOrderIsPositive) "正序" else "倒序"

        val chapters = book.chapters!!
        // 根据当前阅读章节，选中
        val size = chapters.size
        // Flags the chapter whose id equals book.readChapterId and clears the flag on the rest.
        // These flags live on the Chapter objects themselves, which the adapter's copied list
        // still references.
        for (i in 0 until size){
            chapters[i].apply {
                mIsCurRead = this.chapterId == book.readChapterId
            }
        }
        mAdapter.updateData(chapters.toMutableList(), listener,theme)
    }

    override fun onClick(v: View) {
        // Returns early when ClickUtil.isFastClick(600L) reports a fast click. This guards both
        // the detail navigation and the order toggle against double taps.
        if (ClickUtil.isFastClick(600L)) return

        when (v.id) {
            R.id.frag_catalogue_card,
            R.id.frag_catalog_desc,
            R.id.frag_catalogue_book_name,
            R.id.frag_catalogue_book_author -> {
                // Does nothing until bind has set mBook. bookTitle must be non-null here.
                mBook?.let { IntentHelper.toDetailBook(v.context, BookDetailEntrance(it.bookId, it.bookTitle!!)) }
            }
            R.id.frag_catalogue_order -> {
                // Flips the flag, the label and the adapter's list together so they stay in step.
                mOrderIsPositive = !mOrderIsPositive
                mOrder.text = if (mOrderIsPositive) "正序" else "倒序"
                mAdapter.reverse()
            }
        }
    }

    // 章节切换
    fun onChapterChange(chapterId:Long){
          // Re-flags the Chapter objects shared with the book passed to bind, then redraws the
          // list.
          mAdapter.notifyCurChapter(chapterId)
    }
}
