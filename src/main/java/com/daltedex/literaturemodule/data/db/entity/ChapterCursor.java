/*
 * Writes a Chapter to ObjectBox in a single collect313311 call flagged as both first and complete.
 * The call carries title and content as strings and chapterId and bookId as numbers. The id it
 * returns is then stored in chapterUniqueId. Property ids come from Chapter_, and Factory lets
 * Chapter_ hand this cursor to the store.
 */
package com.daltedex.literaturemodule.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ChapterCursor extends Cursor<Chapter> {
    private static final Chapter_.ChapterIdGetter ID_GETTER = Chapter_.__ID_GETTER;

    private final static int __ID_chapterId = Chapter_.chapterId.id;
    private final static int __ID_bookId = Chapter_.bookId.id;
    private final static int __ID_title = Chapter_.title.id;
    private final static int __ID_content = Chapter_.content.id;

    public ChapterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Chapter_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Chapter entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Chapter entity) {
        String title = entity.getTitle();
        // A null title or content goes in under id 0, the same marker as the unused slots, instead
        // of under its property id.
        int __id3 = title != null ? __ID_title : 0;
        String content = entity.getContent();
        int __id4 = content != null ? __ID_content : 0;

        long __insertedId = collect313311(cursor, entity.getChapterUniqueId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id3, title, __id4, content, 0, null, 0, null,
                __ID_chapterId, entity.getChapterId(),
                __ID_bookId, entity.getBookId(),
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);

        // The returned id replaces chapterUniqueId, so a second put of the same Chapter passes it
        // as the key.
        entity.setChapterUniqueId(__insertedId);
        return __insertedId;
    }

    static final class Factory implements CursorFactory<Chapter> {
        @Override
        public Cursor<Chapter> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ChapterCursor(tx, cursor, boxStore);
        }
    }
}
