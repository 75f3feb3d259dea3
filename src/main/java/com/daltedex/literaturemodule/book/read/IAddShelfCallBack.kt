package com.daltedex.literaturemodule.book.read

/**
 * Answers of the add-to-shelf dialog (and of the permission dialog that reuses it).
 */
interface IAddShelfCallBack {
    fun addShelfCancel()
    fun addShelfEnsure()
}
