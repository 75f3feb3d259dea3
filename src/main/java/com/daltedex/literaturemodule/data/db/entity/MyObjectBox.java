package com.daltedex.literaturemodule.data.db.entity;

import io.objectbox.b_2;
import io.objectbox.e;

/**
 * Builds the store setup for Book and Chapter from the model bytes below, registering both
 * metadata singletons.
 */
public class MyObjectBox {
    public static b_2 builder() {
        b_2 builder = new b_2(getModel());
        builder.a(Book_.__INSTANCE);
        builder.a(Chapter_.__INSTANCE);
        return builder;
    }
    /**
     * Must agree with Book_ and Chapter_: each entity gives its DB name and entity id, and each
     * property gives its DB name, its Java name where that differs, and the same id as its
     * Property field.
     */
    private static byte[] getModel() {
        e modelBuilder = new e();
        // This pair repeats the one given for "chapters", whose entity id 2 is the highest here.
        modelBuilder.a(2, 4953334136532499936L);
        modelBuilder.b(0, 0L);
        modelBuilder.c(0, 0L);
        e.a entityBuilder;
        entityBuilder = modelBuilder.a("books");
        // The second pair repeats the one on record_upload, whose id 29 is the highest in books.
        entityBuilder.a(1, 672235066423404407L).b(29, 7849330620390962409L);
        entityBuilder.a(1);
        entityBuilder.a("book_id", 6).a("bookId").a(1, 8221931578795993914L).a(133);
        entityBuilder.a("book_title", 9).a("bookTitle").a(2, 7853193302182033617L);
        entityBuilder.a("book_author", 9).a("bookAuthor").a(3, 2803743444976669386L);
        entityBuilder.a("book_desc", 9).a("bookDesc").a(4, 4074132989117741805L);
        entityBuilder.a("book_a_classification", 5).a("bookAClassification").a(5, 198890235576455372L).a(4);
        entityBuilder.a("book_b_classification", 5).a("bookBClassification").a(6, 608114096429830614L).a(4);
        entityBuilder.a("book_b_classification_name", 9).a("bookBClassificationName").a(21, 3008835760543136968L);
        entityBuilder.a("book_chapter_number", 5).a("bookChapterNumber").a(7, 1755866520353688041L).a(4);
        entityBuilder.a("book_chapter_number_newest", 5).a("bookChapterNewest").a(8, 7418360938321003534L).a(4);
        entityBuilder.a("book_words_num", 5).a("bookWordsNum").a(9, 2369991857536971060L).a(4);
        entityBuilder.a("copyright_owner", 9).a(22, 7517063401273498078L);
        entityBuilder.a("book_is_finished", 5).a("bookIsFinished").a(10, 2288016305802420266L).a(4);
        entityBuilder.a("book_cover_image", 9).a("bookCoverImage").a(11, 2337866218039198318L);
        entityBuilder.a("book_uploader", 9).a("bookUploader").a(12, 1047421532089698056L);
        entityBuilder.a("book_show_status", 9).a("bookShowStatus").a(13, 4432884515429252186L);
        entityBuilder.a("book_score", 5).a("bookScore").a(14, 1362534874341762549L).a(4);
        entityBuilder.a("book_latest_update_time", 9).a("bookLatestUpdateTime").a(25, 7438929404472446071L);
        entityBuilder.a("shelfed", 1).a(15, 61553283546802234L).a(4);
        entityBuilder.a("shelf_time", 6).a("shelfTime").a(16, 2589393310145236895L).a(4);
        entityBuilder.a("last_time", 6).a("lastTime").a(17, 3390914033101366037L).a(4);
        entityBuilder.a("last_read_time", 6).a("lastReadTime").a(26, 1015011525602792180L).a(4);
        entityBuilder.a("priority_shelf", 5).a("priorityShelf").a(18, 4658396233817715867L).a(4);
        entityBuilder.a("read_chapter_id", 6).a("readChapterId").a(19, 1040905711905298290L).a(4);
        entityBuilder.a("read_chapter_name", 9).a("readChapterName").a(28, 8125784423830390648L);
        entityBuilder.a("read_page_byte_length", 5).a("readPageByteLength").a(27, 555534031416470085L).a(4);

        entityBuilder.a("record_upload", 1).a("recordUpload").a(29, 7849330620390962409L).a(4);

        entityBuilder.a("has_read", 1).a("hasRead").a(24, 4409118432049854467L).a(4);
        entityBuilder.b();
        entityBuilder = modelBuilder.a("chapters");
        // The second pair repeats the one on content, whose id 5 is the highest in chapters.
        entityBuilder.a(2, 4953334136532499936L).b(5, 7261188893935109217L);
        entityBuilder.a(1);
        entityBuilder.a("chapter_unique_id", 6).a("chapterUniqueId").a(1, 3655360162014288519L).a(133);
        entityBuilder.a("chapter_id", 6).a("chapterId").a(2, 6689537688309896367L).a(4);
        entityBuilder.a("book_id", 6).a("bookId").a(3, 3064454470881301946L).a(4);
        entityBuilder.a("title", 9).a(4, 2946533084664071706L);
        entityBuilder.a("content", 9).a(5, 7261188893935109217L);
        entityBuilder.b();
        return modelBuilder.a();
    }
}
