/*
 * Wraps a single ObjectBox store, created when the lazy singleton is first used, and provides
 * queries and writes for Book and Chapter entities. Books are listed by the shelfed or
 * recordUpload flag with the newest lastTime first, or looked up by bookId. Chapters are keyed by
 * the pair bookId and chapterId, and saveChapter goes through getChapter so that saving the same
 * chapter again updates the stored row.
 */
package com.daltedex.literaturemodule.data.db

import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.db.entity.Book_
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.data.db.entity.Chapter_
import com.daltedex.literaturemodule.data.db.entity.MyObjectBox
import com.daltedex.literaturemodule.global.App
import com.daltedex.literaturemodule.global.log.Log

import io.objectbox.BoxStore

import kotlin.LazyThreadSafetyMode

class DBHandler private constructor(){

    companion object {
        private const val TAG = "DBHandler"

        @get:JvmName("Inst")
        val Inst by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DBHandler()
        }
        @get:JvmName("inst") val inst: DBHandler get() = Inst
        @JvmStatic fun getInst(): DBHandler = Inst
    }

    /**
     * Created once along with the singleton and shared by every method below; it reads App.context
     * at that moment.
     */
    val mBox: BoxStore = MyObjectBox.builder().androidContext(App.context).build()

    fun getShelfBooks(): MutableList<Book>{
        val query = mBox.boxFor(Book::class.java).query()
        query.orderDesc(Book_.lastTime).equal(Book_.shelfed,true)
        return query.build().find()
    }

    fun getReadRecordBooks(): MutableList<Book>{
        val query = mBox.boxFor(Book::class.java).query()
        query.orderDesc(Book_.lastTime).equal(Book_.recordUpload,true)
        return query.build().find()
    }

    fun getAllBooks(): MutableList<Book>{
        return mBox.boxFor(Book::class.java).query().build().find()
    }

    fun saveChapter(bookId: Long, chapter: Chapter){
        val box = mBox.boxFor(Chapter::class.java)
        // The lookup decides between inserting the new chapter and updating the stored one; only
        // content is copied, so the stored chapter's other fields stay as they are.
        val temp = getChapter(bookId, chapter.chapterId)
        if (temp == null)
            box.put(chapter)
        else{
            temp.content = chapter.content
            box.put(temp)
        }
    }

    fun getChapters(bookId: Long): MutableList<Chapter>{
        val query = mBox.boxFor(Chapter::class.java).query()
            .equal(Chapter_.bookId,bookId)
            .order(Chapter_.chapterId)
            .build()
        return query.find()
    }

    fun getChapter(bookId: Long, chapterId: Long): Chapter?{
        val query = mBox.boxFor(Chapter::class.java).query()
            .equal(Chapter_.bookId,bookId)
            .equal(Chapter_.chapterId,chapterId)
            .build()
        // Takes the first match, or null when there is none; any further duplicate rows are
        // ignored.
        val chapter = query.find().getOrNull(0)
        Log.d(TAG,"getChapter : chapter="+chapter)
        return chapter
    }

    fun getBook(id: Long): Book?{
        val query = mBox.boxFor(Book::class.java).query()
            .equal(Book_.bookId,id).build()
        // findUnique returns null when nothing matches and throws if more than one book has this
        // bookId.
        return query.findUnique()
    }

    fun saveBook(book: Book){
        mBox.boxFor(Book::class.java).put(book)
    }

    fun saveBooks(books: List<Book>){
        mBox.boxFor(Book::class.java).put(books)
    }

    fun removeBooks(books: List<Book>){
        mBox.boxFor(Book::class.java).remove(books)
    }

    fun removeBooksByIds(ids: MutableList<Long>){
        val boxFor = mBox.boxFor(Book::class.java)
        ids.forEach {
            // Each id is removed through the entity's ObjectBox @Id key in its own call.
            boxFor.remove(it)
        }
    }

    fun removeChaptersByBookId(bookIds: MutableList<Long>){
        bookIds.forEach { id->
            removeChapterByBookId(id)
        }
    }

    fun removeChapterByBookId(bookId: Long){
        val query = mBox.boxFor(Chapter::class.java).query().equal(Chapter_.bookId,bookId).build()
        // Deletes every chapter of this book in one query call; removeChaptersByBookId repeats
        // this for each id.
        query.remove()
    }

    fun saveChapters(chapters: List<Chapter>){
        mBox.boxFor(Chapter::class.java).put(chapters)
    }

}
