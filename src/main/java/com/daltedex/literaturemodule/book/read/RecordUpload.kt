/*
 * Bundles a book's last-read chapter and word count for upload.
 */
package com.daltedex.literaturemodule.book.read

data class RecordUpload(
    val bookId: Long,
    val lastReadChapterId: Long,
    val lastReadChapterTitle: String,
    val readWordLen: Int)
