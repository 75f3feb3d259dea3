/*
 * Footer row holder that declares no members of its own and relies entirely on BaseHolder.
 */
package com.daltedex.literaturemodule.book.store.rank.holder

import android.view.View

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.base.BaseHolder

class StoreBottomHolder(itemView: View) : BaseHolder<BookDetailBean>(itemView)
