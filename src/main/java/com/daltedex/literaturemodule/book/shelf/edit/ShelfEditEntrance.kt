package com.daltedex.literaturemodule.book.shelf.edit

import java.io.Serializable

/**
 * Serializable so it can travel as the shelf edit activity's "entrance" intent extra.
 */
class ShelfEditEntrance : Serializable {
    override fun toString(): String {
        return "ShelfEditEntrance()"
    }
}
