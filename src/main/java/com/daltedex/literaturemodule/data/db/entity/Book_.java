/*
 * Describes the Book entity to ObjectBox: its table name, entity id, cursor factory and id getter,
 * plus one Property per field. Each Property gives the field's position, model id, Java type,
 * field name and column name. MyObjectBox.builder() registers __INSTANCE, BookCursor reads the
 * property ids from here, and the Property fields can be used to build queries. __INSTANCE is
 * initialised before the Property fields because static fields run in textual order and each
 * Property passes it as its entity.
 */
package com.daltedex.literaturemodule.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Book". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Book_ implements EntityInfo<Book> {
    /**
     * Matches the entity name "books" declared in MyObjectBox.getModel().
     */
    public final static String __DB_NAME = "books";

    /**
     * Must equal the id(1, ...) given to "books" in MyObjectBox.
     */
    public final static int __ENTITY_ID = 1;

    public final static String __ENTITY_NAME = "Book";

    public final static Class<Book> __ENTITY_CLASS = Book.class;

    @Override
    public String getDbName() { return "books"; }

    @Override
    public int getEntityId() { return 1; }

    @Override
    public String getEntityName() { return "Book"; }

    @Override
    public Class<Book> getEntityClass() { return Book.class; }

    @Override
    public CursorFactory<Book> getCursorFactory() { return __CURSOR_FACTORY; }
    /**
     * Created once at class load, so getCursorFactory() always returns this one shared factory.
     */
    public final static CursorFactory<Book> __CURSOR_FACTORY = new BookCursor.Factory();

    @Override
    public IdGetter<Book> getIdGetter() { return __ID_GETTER; }
    /**
     * Package-private so BookCursor in the same package can reuse this instance.
     */
    final static BookIdGetter __ID_GETTER = new BookIdGetter();

    public final static Book_ __INSTANCE = new Book_();

    /**
     * Book 主键
     */
    public final static Property<Book> bookId = new Property<>(__INSTANCE, 0, 1, long.class, "bookId", true, "book_id");

    /**
     * 书籍名
     */
    public final static Property<Book> bookTitle = new Property<>(__INSTANCE, 1, 2, String.class, "bookTitle", false, "book_title");

    /**
     * The arguments are: entity info, position in __ALL_PROPERTIES, model id, Java type, field
     * name, id flag and column name. For example, bookAuthor is at position 2 with model id 3.
     */
    public final static Property<Book> bookAuthor = new Property<>(__INSTANCE, 2, 3, String.class, "bookAuthor", false, "book_author");

    public final static Property<Book> bookDesc = new Property<>(__INSTANCE, 3, 4, String.class, "bookDesc", false, "book_desc");

    public final static Property<Book> bookAClassification = new Property<>(__INSTANCE, 4, 5, int.class, "bookAClassification", false, "book_a_classification");

    public final static Property<Book> bookBClassification = new Property<>(__INSTANCE, 5, 6, int.class, "bookBClassification", false, "book_b_classification");

    // 书籍标签
    public final static Property<Book> bookBClassificationName = new Property<>(__INSTANCE, 6, 21, String.class, "bookBClassificationName", false, "book_b_classification_name");

    /**
     * Position and model id are both 7 here only by chance. bookBClassificationName above is at
     * position 6 with id 21, because positions follow __ALL_PROPERTIES while ids follow
     * MyObjectBox.
     */
    public final static Property<Book> bookChapterNumber = new Property<>(__INSTANCE, 7, 7, int.class, "bookChapterNumber", false, "book_chapter_number");

    /**
     * The field name and column differ: bookChapterNewest is stored as book_chapter_number_newest,
     * the entry with id 8 in MyObjectBox.
     */
    public final static Property<Book> bookChapterNewest = new Property<>(__INSTANCE, 8, 8, int.class, "bookChapterNewest", false, "book_chapter_number_newest");

    public final static Property<Book> bookWordsNum = new Property<>(__INSTANCE, 9, 9, int.class, "bookWordsNum", false, "book_words_num");

    // 版权方
    public final static Property<Book> copyright_owner = new Property<>(__INSTANCE, 10, 22, String.class, "copyright_owner");

    public final static Property<Book> bookIsFinished = new Property<>(__INSTANCE, 11, 10, int.class, "bookIsFinished", false, "book_is_finished");

    public final static Property<Book> bookCoverImage = new Property<>(__INSTANCE, 12, 11, String.class, "bookCoverImage", false, "book_cover_image");

    public final static Property<Book> bookUploader = new Property<>(__INSTANCE, 13, 12, String.class, "bookUploader", false, "book_uploader");

    // 书籍状态
    public final static Property<Book> bookShowStatus = new Property<>(__INSTANCE, 14, 13, String.class, "bookShowStatus", false, "book_show_status");

    public final static Property<Book> bookScore = new Property<>(__INSTANCE, 15, 14, int.class, "bookScore", false, "book_score");

    // 书籍最后更新时间
    public final static Property<Book> bookLatestUpdateTime = new Property<>(__INSTANCE, 16, 25, String.class, "bookLatestUpdateTime", false, "book_latest_update_time");

    /**
     * 是否加入书架
     */
    public final static Property<Book> shelfed = new Property<>(__INSTANCE, 17, 15, boolean.class, "shelfed");

    /**
     * 加入书架时间
     */
    public final static Property<Book> shelfTime = new Property<>(__INSTANCE, 18, 16, long.class, "shelfTime", false, "shelf_time");

    /**
     * 最后一次更新时间
     */
    public final static Property<Book> lastTime = new Property<>(__INSTANCE, 19, 17, long.class, "lastTime", false, "last_time");

    // 最后一次阅读时间
    public final static Property<Book> lastReadTime = new Property<>(__INSTANCE, 20, 26, long.class, "lastReadTime", false, "last_read_time");

    /**
     * BookCursor sends this int through its second numeric-only collect call.
     */
    public final static Property<Book> priorityShelf = new Property<>(__INSTANCE, 21, 18, int.class, "priorityShelf", false, "priority_shelf");

    public final static Property<Book> readChapterId = new Property<>(__INSTANCE, 22, 19, long.class, "readChapterId", false, "read_chapter_id");

    // 阅读章节名
    public final static Property<Book> readChapterName = new Property<>(__INSTANCE, 23, 28, String.class, "readChapterName", false, "read_chapter_name");

    // 阅读章节对应文件偏移量
    public final static Property<Book> readPageByteLength = new Property<>(__INSTANCE, 24, 27, int.class, "readPageByteLength", false, "read_page_byte_length");

    // 上传阅读记录标识
    public final static Property<Book> recordUpload = new Property<>(__INSTANCE, 25, 29, boolean.class, "recordUpload", false, "record_upload");

    /**
     * Keeps model id 24 although it is listed last. Ids 20 and 23 are used by no property, and the
     * model's lastPropertyId is 29.
     */
    public final static Property<Book> hasRead = new Property<>(__INSTANCE, 26, 24, boolean.class, "hasRead", false, "has_read");

    /**
     * The order matches each Property's second constructor argument, from bookId at 0 to hasRead
     * at 26, for 27 entries.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Book>[] __ALL_PROPERTIES = new Property[] {
            bookId,
            bookTitle,
            bookAuthor,
            bookDesc,
            bookAClassification,
            bookBClassification,
            bookBClassificationName,
            bookChapterNumber,
            bookChapterNewest,
            bookWordsNum,
            copyright_owner,
            bookIsFinished,
            bookCoverImage,
            bookUploader,
            bookShowStatus,
            bookScore,
            bookLatestUpdateTime,
            shelfed,
            shelfTime,
            lastTime,
            lastReadTime,
            priorityShelf,
            readChapterId,
            readChapterName,
            readPageByteLength,
            recordUpload,
            hasRead,
    };

    /**
     * bookId is the only Property built with the id flag true.
     */
    public final static Property<Book> __ID_PROPERTY = bookId;

    @Override
    public Property<Book> getIdProperty() { return __ID_PROPERTY; }

    @Override
    public Property<Book>[] getAllProperties() { return __ALL_PROPERTIES; }

    /**
     * Reads getBookId(); BookCursor.getId() goes through this same instance.
     */
    static final class BookIdGetter implements IdGetter<Book> {

        @Override
        public long getId(Book object) {
            return object.getBookId();
        }
    }

}
