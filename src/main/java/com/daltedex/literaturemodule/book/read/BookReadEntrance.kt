/*
 * Serializable carrier of a book id, a chapter id (default 0) and an auto-add-to-shelf flag;
 * @JvmOverloads gives Java callers constructors that omit the trailing defaults.
 */
package com.daltedex.literaturemodule.book.read

import java.io.Serializable

class BookReadEntrance @JvmOverloads constructor(var bookId: Long, var chapterId: Long = 0,var isAutoAddShelf : Boolean = false) : Serializable {
    override fun toString(): String {
        return "BookReadEntrance(bookId=$bookId, chapterId=$chapterId, isAutoAddShelf=$isAutoAddShelf)"
    }
}
