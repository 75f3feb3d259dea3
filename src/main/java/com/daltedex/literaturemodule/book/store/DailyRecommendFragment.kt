/*
 * Shows one book as a daily-recommendation card with its cover, its title and a line of text. The
 * factory packs a position and a serialized book into the fragment's arguments, onCreate reads
 * them back, and onCreateView builds the card from the stored book. Keeping the values in
 * arguments lets a system-recreated fragment rebuild the same card. The text area and the card are
 * separate click targets: the text opens the reader, the card opens the detail page, and each
 * records its own Stat event.
 */
package com.daltedex.literaturemodule.book.store

import android.os.Bundle
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.utils.ImageUtil

class DailyRecommendFragment : BaseFragment(), View.OnClickListener {
    companion object {
        val ARG_POSITION = "ARG_POSITION"
        val ARG_BOOK_BEAN = "ARG_BOOK_BEAN"

        /**
         * Create instances through this factory, because onCreate expects the book under
         * ARG_BOOK_BEAN and onCreateView dereferences it.
         */
        fun getDailyRecommendFragment(position: Int, bookBean: BookDetailBean): DailyRecommendFragment {
            val fragment = DailyRecommendFragment()
            val args = Bundle()
            args.putInt(ARG_POSITION, position)
            args.putSerializable(ARG_BOOK_BEAN, bookBean)
            fragment.arguments = args
            return fragment
        }
    }

    var mPosition: Int? = 0
    var mBook: BookDetailBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPosition = arguments?.getInt(ARG_POSITION)
        // The cast is to a non-null type, so missing arguments or a missing book throw here
        // instead of leaving mBook null.
        mBook = arguments?.getSerializable(ARG_BOOK_BEAN) as BookDetailBean
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.holder_store_horizontal_book, container, false)
        val bookImg = view.findViewById<ImageView>(R.id.holder_store_horizontail_bookimg)
        val bookName = view.findViewById<TextView>(R.id.holder_store_horizontail_bookname)
        val bookDesc = view.findViewById<TextView>(R.id.holder_store_horizontail_bookdes)
        view.findViewById<RelativeLayout>(R.id.holder_store_horizontail_des_rel).setOnClickListener(this)
        view.findViewById<CardView>(R.id.holder_store_horizontail_card).setOnClickListener(this)
        ImageUtil.load(view.context, mBook!!.bookCoverImage, bookImg)
        // Wraps the title in Chinese book-title marks, so a title Dune is shown as 《Dune》.
        bookName.text = "《${mBook?.bookTitle}》"
        // The recommendation words are used when they are non-empty, and a null or empty value
        // falls back to bookDesc. Three leading spaces indent either text.
        if (TextUtils.isEmpty(mBook?.bookRecommendWords))
            bookDesc.text = "   ${mBook?.bookDesc}"
        else
            bookDesc.text = "   ${mBook?.bookRecommendWords}"

        return view
    }


    /**
     * Both click targets share this listener, so the view id decides the destination: the text
     * area opens the reader with only the book id, and the card opens the detail page with the id
     * and title.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.holder_store_horizontail_des_rel -> {
                Stat.record("path_store","click_recommend_text","1")

                IntentHelper.toBookRead(v.context, BookReadEntrance(mBook!!.bookId))
            }
            R.id.holder_store_horizontail_card -> {
                Stat.record("path_store","click_recommend_image","1")

                IntentHelper.toDetailBook(v.context, BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle))
            }
        }
    }


}
