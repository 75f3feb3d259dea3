/*
 * Describes the Chapter entity to ObjectBox: table "chapters", entity id 2, its cursor factory and
 * id getter, and five properties, of which chapterUniqueId is the id. MyObjectBox registers
 * __INSTANCE, and ChapterCursor takes its property ids from here. Names, ids and types must match
 * the "chapters" entry in MyObjectBox.
 */
package com.daltedex.literaturemodule.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Chapter". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Chapter_ implements EntityInfo<Chapter> {
    public final static String __DB_NAME = "chapters";

    public final static int __ENTITY_ID = 2;

    public final static String __ENTITY_NAME = "Chapter";

    public final static Class<Chapter> __ENTITY_CLASS = Chapter.class;

    @Override
    public String getDbName() { return "chapters"; }

    @Override
    public int getEntityId() { return 2; }

    @Override
    public String getEntityName() { return "Chapter"; }

    @Override
    public Class<Chapter> getEntityClass() { return Chapter.class; }

    @Override
    public CursorFactory<Chapter> getCursorFactory() { return __CURSOR_FACTORY; }
    public final static CursorFactory<Chapter> __CURSOR_FACTORY = new ChapterCursor.Factory();

    @Override
    public IdGetter<Chapter> getIdGetter() { return __ID_GETTER; }
    final static ChapterIdGetter __ID_GETTER = new ChapterIdGetter();

    /**
     * Initialised before the Property fields below, which all pass it as their entity.
     */
    public final static Chapter_ __INSTANCE = new Chapter_();

    /**
     * The only property with the id flag true. ChapterIdGetter reads this field, not chapterId,
     * which is stored as an ordinary long.
     */
    public final static Property<Chapter> chapterUniqueId = new Property<>(__INSTANCE, 0, 1, long.class, "chapterUniqueId", true, "chapter_unique_id");

    public final static Property<Chapter> chapterId = new Property<>(__INSTANCE, 1, 2, long.class, "chapterId", false, "chapter_id");

    /**
     * A plain long value; no relation to Book is declared, and the model's lastRelationId is 0.
     */
    public final static Property<Chapter> bookId = new Property<>(__INSTANCE, 2, 3, long.class, "bookId", false, "book_id");

    /**
     * The shorter form gives only the field name, which is also the column name "title" in
     * MyObjectBox.
     */
    public final static Property<Chapter> title = new Property<>(__INSTANCE, 3, 4, String.class, "title");

    public final static Property<Chapter> content = new Property<>(__INSTANCE, 4, 5, String.class, "content");

    @SuppressWarnings("unchecked")
    public final static Property<Chapter>[] __ALL_PROPERTIES = new Property[] {
            chapterUniqueId,
            chapterId,
            bookId,
            title,
            content,
    };

    public final static Property<Chapter> __ID_PROPERTY = chapterUniqueId;

    @Override
    public Property<Chapter> getIdProperty() { return __ID_PROPERTY; }

    @Override
    public Property<Chapter>[] getAllProperties() { return __ALL_PROPERTIES; }

    static final class ChapterIdGetter implements IdGetter<Chapter> {

        @Override
        public long getId(Chapter object) {
            return object.getChapterUniqueId();
        }
    }

}
