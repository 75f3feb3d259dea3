/*
 * Stores one chapter of a book, keyed in ObjectBox by chapterUniqueId, while equality and hashing
 * use the pair chapterId and bookId, so the same chapter stored twice under different unique ids
 * still compares equal.
 */
package com.daltedex.literaturemodule.data.db.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient

import java.io.Serializable

@Entity
class Chapter : Serializable {
    @Id
    var chapterUniqueId: Long = 0

    var chapterId: Long = 0//书籍内联id

    var bookId: Long = 0//书籍id

    var title: String? = null

    var content: String? = null

    @Transient
    var source: String? = null

    //用于标记当前正在阅读的章节
    @Transient
    var mIsCurRead: Boolean = false

    override fun toString(): String {
        return "Chapter{chapterUniqueId=$chapterUniqueId, chapterId=$chapterId, bookId=$bookId, " +
                "title='$title', content='$content', source='$source'}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as Chapter

        if (chapterId != other.chapterId) return false
        if (bookId != other.bookId) return false

        return true
    }

    /**
     * Starts from the folded chapterId and mixes in the folded bookId times 31; e.g. chapterId 2
     * and bookId 3 give (527 + 2) * 31 + 3 = 16402.
     */
    override fun hashCode(): Int {
        var result = 527 + (chapterId xor chapterId.ushr(32)).toInt()
        result = 31 * result + (bookId xor bookId.ushr(32)).toInt()
        return result
    }

}
