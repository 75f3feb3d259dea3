/*
 * Stores one book as an ObjectBox entity that joins server catalogue data with the user's reading
 * and shelf state. Chapters link back to it through their book relation and are held in the
 * transient chapters list, which isValidBook checks. Identity rests only on bookId, so copies with
 * different titles or reading state still count as equal in sets and maps.
 */
package com.daltedex.literaturemodule.data.db.entity

import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient
import io.objectbox.annotation.Unique

import java.io.Serializable

@Entity
class Book : Serializable {
    @Id
    var bookId: Long = 0

    var bookTitle: String? = null
    var bookAuthor: String? = null
    var bookDesc: String? = null
    var bookAClassification: Int = 0//新大分类
    var bookBClassification: Int = 0//老分类
    var bookBClassificationName: String? = null//老分类名称
    var bookChapterNumber: Int = 0
    var bookChapterNewest: Int = 0
    var bookWordsNum: Int = 0
    var copyright_owner:String? = null//版权方
    var bookIsFinished: Int = 0
    var bookCoverImage: String? = null
    var bookUploader: String? = null

    var bookShowStatus: String? = null//书籍推荐标识
    var bookScore: Int = 0//评分
    var bookLatestUpdateTime: String? = null//最新时间

    var lastReadTime: Long = 0//最后阅读时间
    var shelfed:Boolean = false//是不是在书架里
    var selected:Boolean = false//是不是选中
    var shelfTime:Long = 0//添加到书架的时间
    var lastTime:Long = 0
    var priorityShelf:Int = 0 //是否设置为优先缓存
    var recordUpload: Boolean = false

    //关联的阅读的时候的章节
    @Unique
    var readChapterId: Long = 1//阅读章节id
    var readChapterName: String? = null//阅读章节名称
    /**
     * Transient fields are not persisted by ObjectBox, so after a load readPageByteLength is back
     * at -1 and source is null.
     */
    @Transient
    var readPageByteLength: Int = -1//阅读页面长度
    //关联书籍的所有章节
    @Backlink(to = "book")
    @Transient
    var chapters: List<Chapter>? = null

    @Transient
    var source: String? = null

    var hasRead: Boolean = false

    /**
     * True only once chapters has been filled with at least one chapter, so a freshly loaded book
     * reads as invalid until the list is set.
     */
    val isValidBook: Boolean
        get() = chapters != null && chapters!!.size > 0

    /**
     * Compares bookId alone, and the exact-class check means an instance of a subclass never
     * equals a Book.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as Book

        if (bookId != other.bookId) return false

        return true
    }

    /**
     * Folds the 64-bit id into an Int by XOR-ing its high and low halves, so it matches equals
     * because both use only bookId; e.g. bookId 5 gives 527 + 5 = 532.
     */
    override fun hashCode(): Int {
        return 527 + (bookId xor bookId.ushr(32)).toInt()
    }

    /**
     * Prints the whole chapters list, so the output grows with every chapter's own toString, which
     * includes its full content.
     */
    override fun toString(): String {
        return "Book{bookId=$bookId, bookTitle='$bookTitle', bookAuthor='$bookAuthor', " +
                "bookDesc='$bookDesc', bookAClassification=$bookAClassification, " +
                "bookBClassification=$bookBClassification, bookChapterNumber=$bookChapterNumber, " +
                "bookChapterNewest=$bookChapterNewest, bookWordsNum=$bookWordsNum, " +
                "copyright_owner=$copyright_owner, bookIsFinished=$bookIsFinished, " +
                "bookCoverImage='$bookCoverImage', bookUploader='$bookUploader', " +
                "bookShowStatus='$bookShowStatus', bookScore=$bookScore, " +
                "bookLatestUpdateTime=$bookLatestUpdateTime, lastReadTime=$lastReadTime, " +
                "shelfed=$shelfed, shelfTime=$shelfTime, lastTime=$lastTime, priorityShelf=$priorityShelf, " +
                "readChapterId=$readChapterId, readChapterName=$readChapterName, " +
                "chapters=$chapters, source='$source'}"
    }
}
