/*
 * Builds the ObjectBox model for Book and Chapter as bytes and returns a BoxStoreBuilder seeded
 * with it, with Book_ and Chapter_ registered, ready for the caller to configure and build a
 * store. Each entity and property gets a numeric id paired with a long uid. The names, ids and
 * types here must agree with the Property tables in Book_ and Chapter_.
 */
package com.daltedex.literaturemodule.data.db.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        // The model bytes go in first; the entity() calls then attach the Java-side info for the
        // same two entities.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Book_.__INSTANCE);
        builder.entity(Chapter_.__INSTANCE);
        return builder;
    }
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id is 2, with the same uid as "chapters" below. Index and relation ids
        // are 0 because no index or relation is declared here.
        modelBuilder.lastEntityId(2, 4953334136532499936L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityBuilder;
        entityBuilder = modelBuilder.entity("books");
        // lastPropertyId repeats the id 29 and uid of record_upload, the highest property id in
        // "books".
        entityBuilder.id(1, 672235066423404407L).lastPropertyId(29, 7849330620390962409L);
        entityBuilder.flags(1);
        // ID | ID_SELF_ASSIGNABLE (129): ObjectBox 2.8.0 refuses NOT_NULL (4) on an ID property.
        entityBuilder.property("book_id", 6).secondaryName("bookId").id(1, 8221931578795993914L).flags(129);
        // The second argument follows each field's Java type in Book_: 9 for String, 5 for int, 6
        // for long and 1 for boolean. String properties get no flags, while every numeric and
        // boolean property except the id gets 4.
        entityBuilder.property("book_title", 9).secondaryName("bookTitle").id(2, 7853193302182033617L);
        entityBuilder.property("book_author", 9).secondaryName("bookAuthor").id(3, 2803743444976669386L);
        entityBuilder.property("book_desc", 9).secondaryName("bookDesc").id(4, 4074132989117741805L);
        entityBuilder.property("book_a_classification", 5).secondaryName("bookAClassification").id(5, 198890235576455372L).flags(4);
        entityBuilder.property("book_b_classification", 5).secondaryName("bookBClassification").id(6, 608114096429830614L).flags(4);
        // Ids do not follow listing order: this one is 21, matching Book_.bookBClassificationName,
        // while its neighbours use 6 and 7.
        entityBuilder.property("book_b_classification_name", 9).secondaryName("bookBClassificationName").id(21, 3008835760543136968L);
        entityBuilder.property("book_chapter_number", 5).secondaryName("bookChapterNumber").id(7, 1755866520353688041L).flags(4);
        entityBuilder.property("book_chapter_number_newest", 5).secondaryName("bookChapterNewest").id(8, 7418360938321003534L).flags(4);
        entityBuilder.property("book_words_num", 5).secondaryName("bookWordsNum").id(9, 2369991857536971060L).flags(4);
        // Has no secondaryName, like shelfed, because in Book_ both use the field name as the
        // column name.
        entityBuilder.property("copyright_owner", 9).id(22, 7517063401273498078L);
        entityBuilder.property("book_is_finished", 5).secondaryName("bookIsFinished").id(10, 2288016305802420266L).flags(4);
        entityBuilder.property("book_cover_image", 9).secondaryName("bookCoverImage").id(11, 2337866218039198318L);
        entityBuilder.property("book_uploader", 9).secondaryName("bookUploader").id(12, 1047421532089698056L);
        entityBuilder.property("book_show_status", 9).secondaryName("bookShowStatus").id(13, 4432884515429252186L);
        entityBuilder.property("book_score", 5).secondaryName("bookScore").id(14, 1362534874341762549L).flags(4);
        entityBuilder.property("book_latest_update_time", 9).secondaryName("bookLatestUpdateTime").id(25, 7438929404472446071L);
        entityBuilder.property("shelfed", 1).id(15, 61553283546802234L).flags(4);
        entityBuilder.property("shelf_time", 6).secondaryName("shelfTime").id(16, 2589393310145236895L).flags(4);
        entityBuilder.property("last_time", 6).secondaryName("lastTime").id(17, 3390914033101366037L).flags(4);
        entityBuilder.property("last_read_time", 6).secondaryName("lastReadTime").id(26, 1015011525602792180L).flags(4);
        entityBuilder.property("priority_shelf", 5).secondaryName("priorityShelf").id(18, 4658396233817715867L).flags(4);
        entityBuilder.property("read_chapter_id", 6).secondaryName("readChapterId").id(19, 1040905711905298290L).flags(4);
        entityBuilder.property("read_chapter_name", 9).secondaryName("readChapterName").id(28, 8125784423830390648L);
        entityBuilder.property("read_page_byte_length", 5).secondaryName("readPageByteLength").id(27, 555534031416470085L).flags(4);

        entityBuilder.property("record_upload", 1).secondaryName("recordUpload").id(29, 7849330620390962409L).flags(4);

        entityBuilder.property("has_read", 1).secondaryName("hasRead").id(24, 4409118432049854467L).flags(4);
        entityBuilder.entityDone();
        entityBuilder = modelBuilder.entity("chapters");
        // lastPropertyId repeats the id 5 and uid of content, the last property of "chapters".
        entityBuilder.id(2, 4953334136532499936L).lastPropertyId(5, 7261188893935109217L);
        entityBuilder.flags(1);
        // Uses the same 129 flags as book_id, so both entities declare their ids the same way.
        entityBuilder.property("chapter_unique_id", 6).secondaryName("chapterUniqueId").id(1, 3655360162014288519L).flags(129);
        entityBuilder.property("chapter_id", 6).secondaryName("chapterId").id(2, 6689537688309896367L).flags(4);
        entityBuilder.property("book_id", 6).secondaryName("bookId").id(3, 3064454470881301946L).flags(4);
        entityBuilder.property("title", 9).id(4, 2946533084664071706L);
        entityBuilder.property("content", 9).id(5, 7261188893935109217L);
        entityBuilder.entityDone();
        // Serialises the model; builder() passes these bytes to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
