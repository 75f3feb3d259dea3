package com.daltedex.literaturemodule.user.mine.interest

/**
 * Told when a reading-interest category is selected or deselected.
 */
interface ISelectBookListener {
    fun onSelect(id: Int, isSelect: Boolean)
}
