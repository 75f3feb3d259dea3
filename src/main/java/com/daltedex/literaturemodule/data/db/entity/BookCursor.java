/*
 * Writes a Book into an ObjectBox store. put() reads every field from the entity and hands them to
 * the native cursor in five collect calls: the first is flagged PUT_FLAG_FIRST, and the last is
 * flagged PUT_FLAG_COMPLETE and returns the stored id. Property ids are copied once from Book_
 * into static fields, so the ids and types used here must stay in step with Book_ and with the
 * model in MyObjectBox. Factory is how Book_ hands this cursor to the store.
 */
package com.daltedex.literaturemodule.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class BookCursor extends Cursor<Book> {
    /**
     * The same getter instance Book_ returns from getIdGetter(), so both read the id through
     * getBookId().
     */
    private static final Book_.BookIdGetter ID_GETTER = Book_.__ID_GETTER;

    /**
     * Numeric model ids taken from Book_, for example 2 for bookTitle and 21 for
     * bookBClassificationName. The put calls pass 0 in place of an id for any slot with nothing to
     * write.
     */
    private final static int __ID_bookTitle = Book_.bookTitle.id;
    private final static int __ID_bookAuthor = Book_.bookAuthor.id;
    private final static int __ID_bookDesc = Book_.bookDesc.id;
    private final static int __ID_bookAClassification = Book_.bookAClassification.id;
    private final static int __ID_bookBClassification = Book_.bookBClassification.id;
    private final static int __ID_bookBClassificationName = Book_.bookBClassificationName.id;
    private final static int __ID_bookChapterNumber = Book_.bookChapterNumber.id;
    private final static int __ID_bookChapterNewest = Book_.bookChapterNewest.id;
    private final static int __ID_bookWordsNum = Book_.bookWordsNum.id;
    private final static int __ID_copyright_owner = Book_.copyright_owner.id;
    private final static int __ID_bookIsFinished = Book_.bookIsFinished.id;
    private final static int __ID_bookCoverImage = Book_.bookCoverImage.id;
    private final static int __ID_bookUploader = Book_.bookUploader.id;
    private final static int __ID_bookShowStatus = Book_.bookShowStatus.id;
    private final static int __ID_bookScore = Book_.bookScore.id;
    private final static int __ID_bookLatestUpdateTime = Book_.bookLatestUpdateTime.id;
    private final static int __ID_shelfed = Book_.shelfed.id;
    private final static int __ID_shelfTime = Book_.shelfTime.id;
    private final static int __ID_lastTime = Book_.lastTime.id;
    private final static int __ID_lastReadTime = Book_.lastReadTime.id;
    private final static int __ID_priorityShelf = Book_.priorityShelf.id;
    private final static int __ID_readChapterId = Book_.readChapterId.id;
    private final static int __ID_readChapterName = Book_.readChapterName.id;
    private final static int __ID_readPageByteLength = Book_.readPageByteLength.id;
    private final static int __ID_recordUpload = Book_.recordUpload.id;
    private final static int __ID_hasRead = Book_.hasRead.id;

    public BookCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Book_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Book entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Book entity) {
        String bookTitle = entity.getBookTitle();
        // A null string goes in under id 0, the same marker used for the unused slots below. For
        // example, a null title gives __id2 = 0.
        int __id2 = bookTitle != null ? __ID_bookTitle : 0;
        String bookAuthor = entity.getBookAuthor();
        int __id3 = bookAuthor != null ? __ID_bookAuthor : 0;
        String bookDesc = entity.getBookDesc();
        int __id4 = bookDesc != null ? __ID_bookDesc : 0;
        String bookBClassificationName = entity.getBookBClassificationName();
        int __id22 = bookBClassificationName != null ? __ID_bookBClassificationName : 0;

        // Starts the write with key 0 and PUT_FLAG_FIRST; only the final call carries the Book's
        // id. The call takes four id/string pairs.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id2, bookTitle, __id3, bookAuthor, __id4, bookDesc, __id22, bookBClassificationName);

        String copyright_owner = entity.getCopyright_owner();
        int __id23 = copyright_owner != null ? __ID_copyright_owner : 0;
        String bookCoverImage = entity.getBookCoverImage();
        int __id12 = bookCoverImage != null ? __ID_bookCoverImage : 0;
        String bookUploader = entity.getBookUploader();
        int __id13 = bookUploader != null ? __ID_bookUploader : 0;
        String bookShowStatus = entity.getBookShowStatus();
        int __id14 = bookShowStatus != null ? __ID_bookShowStatus : 0;

        collect400000(cursor, 0, 0, __id23, copyright_owner, __id12, bookCoverImage, __id13, bookUploader, __id14, bookShowStatus);

        String bookLatestUpdateTime = entity.getBookLatestUpdateTime();
        int __id25 = bookLatestUpdateTime != null ? __ID_bookLatestUpdateTime : 0;
        String readChapterName = entity.getReadChapterName();
        int __id28 = readChapterName != null ? __ID_readChapterName : 0;

        // The first four id/value pairs hold two strings and two empty slots. Then come eight
        // numeric pairs: three times, the two classifications and the chapter count, and two
        // trailing 0, 0 pairs.
        collect313311(cursor, 0, 0,
                __id25, bookLatestUpdateTime, __id28, readChapterName, 0, null, 0, null,
                __ID_shelfTime, entity.getShelfTime(),
                __ID_lastTime, entity.getLastTime(),
                __ID_lastReadTime, entity.getLastReadTime(),
                __ID_bookAClassification, entity.getBookAClassification(),
                __ID_bookBClassification, entity.getBookBClassification(),
                __ID_bookChapterNumber, entity.getBookChapterNumber(),
                0, 0,
                0, 0);

        // The four leading id/value pairs are all empty; only the six numeric fields from
        // readChapterId through priorityShelf are sent.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_readChapterId, entity.getReadChapterId(),
                __ID_bookChapterNewest, entity.getBookChapterNewest(),
                __ID_bookWordsNum, entity.getBookWordsNum(),
                __ID_bookIsFinished, entity.getBookIsFinished(),
                __ID_bookScore, entity.getBookScore(),
                __ID_priorityShelf, entity.getPriorityShelf(),
                0, 0,
                0, 0);

        // Passes the Book's own id with PUT_FLAG_COMPLETE and returns the id the object was stored
        // under. Booleans go in as 1 or 0; for example, a shelved, read, not-uploaded book sends
        // 1, 0 and 1.
        long __insertedId = collect004000(cursor, entity.getBookId(),
                PUT_FLAG_COMPLETE,
                __ID_readPageByteLength, entity.getReadPageByteLength(),
                __ID_shelfed, entity.getShelfed() ? 1 : 0,
                __ID_recordUpload, entity.getRecordUpload() ? 1 : 0,
                __ID_hasRead, entity.getHasRead() ? 1 : 0);

        // Writes the returned id back into the entity, so a later put of the same object passes it
        // as the key in the final call.
        entity.setBookId(__insertedId);
        return __insertedId;
    }

    /**
     * Returned by Book_.getCursorFactory(); it wraps a transaction and native cursor handle in a
     * BookCursor.
     */
    static final class Factory implements CursorFactory<Book> {
        @Override
        public Cursor<Book> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BookCursor(tx, cursor, boxStore);
        }
    }
}
