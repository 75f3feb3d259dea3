/*
 * Shows a bottom dialog that offers a book to a user about to quit, built from the bean that
 * QuitReminderManger cached in its companion field. init copies that bean into the views and into
 * bookId before onActivityCreated styles the window, and onResume then creates the presenter once
 * and asks it for the book. The quit button reports to the listener given to newInstance, the read
 * button opens the reader for bookId, and the close button only dismisses; each records a stat
 * under path_quit. Showing the dialog sets a preference that stops QuitReminderManger from
 * fetching again.
 */
package com.daltedex.literaturemodule.quit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.BookInfoContract
import com.daltedex.literaturemodule.book.read.BookInfoPresenter
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.module.book.QuitBookDetailBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.quit.listener.IQuitListener
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.ImageUtil

class QuitReminderFragment : DialogFragment(), View.OnClickListener, BookInfoContract.View {
    private var sBookDetailBean: QuitBookDetailBean? = null

    private var mBook: Book? = null
    private var mPresenter: BookInfoContract.Presenter? = null
    /**
     * Used as is only when no cached bean exists; otherwise init overwrites it, with 0 when the
     * bean has no id.
     */
    private var bookId: Long = 11740

    private var mBtnQuit: TextView? = null
    private var mBtnRead: TextView? = null
    private var mBtnClose: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.frag_quit_reminder, container, false)
        init(root)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Swallow the back key so the dialog is only left through its buttons
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        // Zero decor padding, a transparent background, bottom gravity and full width let the
        // layout reach the screen edges; the height is a fixed 489 passed through DimenUtil.sp2px.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.height = DimenUtil.sp2px(489f)
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.windowAnimations = R.style.FadeDialogAnimation
        window?.attributes = layoutParams

        // The new presenter is not stored, so mPresenter stays null until onResume builds its own.
        BookInfoPresenter(this, SchedulerProvider.getInst() as BaseSchedulerProvider)
        Stat.record("path_quit", "key_quit_show", "1")
    }

    override fun onResume() {
        super.onResume()
        // The null check limits creation and the getBook request to the first resume of this
        // instance.
        if (null == mPresenter) {
            mPresenter = BookInfoPresenter(this, SchedulerProvider.getInst() as BaseSchedulerProvider)
            mPresenter?.getBook(bookId)
        }
        // QuitReminderManger.requestQuitBook checks this key and skips its fetch once it is true.
        PrefUtil.setKey("has_show_quit_dialog", true)
    }

    private fun init(root: View) {

        sBookDetailBean = QuitReminderManger.sBookDetailBean
        sBookDetailBean?.let {
            bookId = sBookDetailBean?.bookId?:0

            // TextUtils.isEmpty is also true for null, so the !! below only runs on a non-empty
            // cover string.
            if (!TextUtils.isEmpty(sBookDetailBean?.bookCoverImage)) {
                ImageUtil.load(sBookDetailBean?.bookCoverImage!!, root.findViewById(R.id.img_book))
            }
            root.findViewById<TextView>(R.id.tv_book_name).text = sBookDetailBean?.bookTitle
            root.findViewById<TextView>(R.id.tv_book_author_and_sort).text = sBookDetailBean?.bookAuthor + "  |  " +
                    sBookDetailBean?.bookBClassification
            root.findViewById<TextView>(R.id.txt_first_chapter).text = sBookDetailBean?.bookDesc
        }

        // The root's id matches no branch of onClick, so taps on it do nothing beyond being
        // consumed.
        root.setOnClickListener(this)
        mBtnQuit = root.findViewById(R.id.btn_quit)
        mBtnRead = root.findViewById(R.id.btn_read)
        mBtnClose = root.findViewById(R.id.img_close)
        mBtnQuit?.setOnClickListener(this)
        mBtnRead?.setOnClickListener(this)
        mBtnClose?.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_quit -> {
                Stat.record("path_quit", "key_page_quit", "1")
                dismissAllowingStateLoss()
                mQuitListener?.onQuitClick()
            }
            R.id.btn_read -> {
                Stat.record("path_quit", "key_page_read", "1")
                // activity!! throws if the fragment is detached; the reader opens with bookId and
                // 0 in BookReadEntrance.
                IntentHelper.toBookRead(activity!!, BookReadEntrance(bookId, 0))
                dismissAllowingStateLoss()
            }
            R.id.img_close -> {
                Stat.record("path_quit", "key_page_close", "1")
                dismissAllowingStateLoss()
            }

        }
    }

    /**
     * Requests the book for the current bookId straight away without keeping the presenter.
     */
    override fun setPresenter(presenter: BookInfoContract.Presenter) {
        presenter.getBook(bookId)
    }

    override fun onGetBookSuccess(book: Book) {
        this.mBook = book
    }

    /**
     * Set only by newInstance; a fragment built any other way keeps null, and the quit branch then
     * skips the callback.
     */
    private var mQuitListener: IQuitListener? = null

    companion object {

        fun newInstance(quitListener: IQuitListener): QuitReminderFragment {
            val fragment = QuitReminderFragment()
            fragment.mQuitListener = quitListener
            return fragment
        }
    }

}
