/*
 * Serializable wrapper for the entrance value, so it can travel in intent extras and fragment
 * arguments; entrance is one of the two constants below.
 */
package com.daltedex.literaturemodule.user.mine.interest

import java.io.Serializable

class ReadInterestEntrance(var entrance: Int) : Serializable {
    companion object {
        const val ENTRANCE_SPLASH = 1
        const val ENTRANCE_MODIFY = 2
    }

    override fun toString(): String {
        return "ReadInterestEntrance{" +
                "entrance=" + entrance +
                '}'
    }
}
