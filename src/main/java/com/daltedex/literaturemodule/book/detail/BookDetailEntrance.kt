/*
 * Carries a book's id and name between screens as a Serializable intent extra, with a readable
 * toString for logging.
 */
package com.daltedex.literaturemodule.book.detail

import java.io.Serializable

class BookDetailEntrance(var bookId: Long, var bookName: String) : Serializable {

    override fun toString(): String {
        return "BookDetailEntrance{" +
                "bookId=" + bookId +
                ", bookName='" + bookName + '\''.toString() +
                '}'.toString()
    }
}
