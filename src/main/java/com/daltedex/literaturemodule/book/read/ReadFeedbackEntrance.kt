package com.daltedex.literaturemodule.book.read

import java.io.Serializable

/**
 * What the feedback screen is opened with: the book and the chapter being read.
 */
class ReadFeedbackEntrance : Serializable {
    var bookName: String? = null
    var chapterName: String? = null

    override fun toString(): String {
        return "ReadFeedbackEntrance(bookName=$bookName, chapterName=$chapterName)"
    }
}
