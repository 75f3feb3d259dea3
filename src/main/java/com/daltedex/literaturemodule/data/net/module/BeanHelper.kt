/*
 * Converts network beans into database entity objects: each ChapterBean is copied field by field
 * into a Chapter, and a BookDetailBean into a Book along with its chapters. replaceBook can start
 * from the Book already stored under the same id, so new data overwrites that record's fields.
 * bookDetailBean2Book always builds a fresh Book.
 */
package com.daltedex.literaturemodule.data.net.module

import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.net.module.book.ChapterBean

object BeanHelper {
    fun chapterBean2Chapter(bean: ChapterBean): Chapter {
        val chapter = Chapter()
        chapter.chapterId = bean.chapterId
        chapter.chapterUniqueId = bean.chapterUniqueId
        chapter.title = bean.chapterTitle
        chapter.content = bean.chapterContent
        chapter.bookId = bean.bookId

        return chapter
    }

    /**
     * Keeps the input order, and an empty input gives an empty list.
     */
    fun chapterBeans2Chapters(beans: List<ChapterBean>): List<Chapter> {
        val chapters = mutableListOf<Chapter>()
        beans.forEach {
            chapters.add(chapterBean2Chapter(it))
        }

        return chapters
    }

    fun bookDetailBean2Book(bean: BookDetailBean): Book {
        return replaceBook(bean, false)
    }

    /**
     * When needToReplace is true and DBHandler returns a book for bean.bookId, that instance is
     * updated in place. Otherwise, including when the lookup finds nothing, a new Book is filled.
     */
    fun replaceBook(bean: BookDetailBean, needToReplace: Boolean): Book {
        var book: Book? = null
        if (needToReplace) {
            book = DBHandler.getInst().getBook(bean.bookId)
        }
        if (null == book) {
            book = Book()
        }

        book.bookId = bean.bookId
        book.bookTitle = bean.bookTitle
        book.bookAuthor = bean.bookAuthor
        book.bookDesc = bean.bookDesc
        book.bookAClassification = bean.bookAClassification
        book.bookBClassification = bean.bookBClassification
        book.bookBClassificationName = bean.bookBClassificationName
        book.bookChapterNumber = bean.bookChapterNumber
        // The source field is bookChapterNumberNewest, not a field of the same name.
        book.bookChapterNewest = bean.bookChapterNumberNewest
        book.bookWordsNum = bean.bookWordsNum
        book.bookIsFinished = bean.bookIsFinished
        book.bookCoverImage = bean.bookCoverImage
        book.bookUploader = bean.bookUploader
        book.bookShowStatus = bean.bookShowStatus
        book.bookScore = bean.bookScore
        book.copyright_owner = bean.copyrightOwner
        book.bookLatestUpdateTime = bean.bookLatestUpdateTime

        // The chapter list is replaced every time, so a reused book keeps none of its earlier
        // chapters. The ArrayList cast below holds because mutableListOf returns an ArrayList.
        book.chapters = mutableListOf()

        // A null bean chapter list leaves the book with an empty list rather than null.
        if (null != bean.chapters) {
            bean.chapters.forEach { chapterBean ->
                (book.chapters as ArrayList<Chapter>).add(chapterBean2Chapter(chapterBean))
            }
        }

        return book
    }

}
