/*
 * Serializable carrier of the url that BannerWebActivity reads from its intent extra.
 */
package com.daltedex.literaturemodule.book.store.banner

import java.io.Serializable

class BannerWebEntrance(var url:String) : Serializable {
    override fun toString(): String {
        return "BannerWebEntrance(url='$url')"
    }
}
