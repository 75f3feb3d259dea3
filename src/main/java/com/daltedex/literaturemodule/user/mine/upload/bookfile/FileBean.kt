package com.daltedex.literaturemodule.user.mine.upload.bookfile

/**
 * One text file found in the device's media store; every field is the column's text.
 */
class FileBean {
    var id: String? = null
    var path: String? = null
    var title: String? = null
    var name: String? = null
    var size: String? = null

    override fun toString(): String {
        return "FileBean{id=$id, path=$path, title=$title, name=$name, size=$size}"
    }
}
