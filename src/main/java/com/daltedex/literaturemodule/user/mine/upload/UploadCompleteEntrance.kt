/*
 * Serializable carrier for the uploaded work's title, sent as an intent extra to the completion
 * screen.
 */
package com.daltedex.literaturemodule.user.mine.upload

import java.io.Serializable

class UploadCompleteEntrance (var title: String) : Serializable {

    override fun toString(): String {
        return "UploadCompleteEntrance{" +
                "title='" + title + '\''.toString() +
                '}'.toString()
    }
}
