package com.daltedex.literaturemodule.book.read.catalog

import com.daltedex.literaturemodule.data.db.entity.Chapter

/**
 * Told when a chapter is picked in the reader's catalogue.
 */
interface OnClickCatalogListener {
    fun onClickCatalogChapter(chapter: Chapter)
}
