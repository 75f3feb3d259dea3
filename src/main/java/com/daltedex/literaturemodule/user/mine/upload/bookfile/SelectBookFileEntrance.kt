/*
 * Wraps an ISelectBookFileCallback in a Serializable value, and its toString prints the callback.
 */
package com.daltedex.literaturemodule.user.mine.upload.bookfile

import java.io.Serializable

class SelectBookFileEntrance(var callback: ISelectBookFileCallback) : Serializable {
    override fun toString(): String {
        return "SelectBookFileEntrance{callback=$callback}"
    }
}
