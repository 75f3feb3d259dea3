/*
 * Serializable pair of category id and display name, passed in an intent extra to open the rank
 * screen for that category.
 */
package com.daltedex.literaturemodule.book.sort.rank

import java.io.Serializable

class BookSortRankEntrance(var classificationId: Int, var sort: String) : Serializable {

    override fun toString(): String {
        return "BookSortRankEntrance{" +
                "classificationId=" + classificationId +
                ", sort='" + sort + '\''.toString() +
                '}'.toString()
    }
}
