/*
 * Holder for the marker row at the end of the rank list; it adds nothing to BaseHolder.
 */
package com.daltedex.literaturemodule.book.sort.rank

import android.view.View

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.base.BaseHolder

class BookTotalRankBottomHolder(itemView: View) : BaseHolder<BookDetailBean>(itemView)
