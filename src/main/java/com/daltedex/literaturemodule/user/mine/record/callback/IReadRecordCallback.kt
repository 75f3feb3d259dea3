package com.daltedex.literaturemodule.user.mine.record.callback

/**
 * What the reading record rows and dialogs report to the screen that hosts them.
 */
interface IReadRecordCallback {

    fun onItemClick(position: Int)

    fun onItemLongClick(position: Int, title: String)

    fun addShelf(position: Int)

    fun removeRecord(position: Int, isClearAll: Boolean)

    /**
     * The list's last record was removed.
     */
    fun adapterNoItem()
}
