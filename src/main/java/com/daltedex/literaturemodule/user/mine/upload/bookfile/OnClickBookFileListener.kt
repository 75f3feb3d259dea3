package com.daltedex.literaturemodule.user.mine.upload.bookfile

/**
 * Told which file row the user tapped.
 */
interface OnClickBookFileListener {
    fun onSelectBookFile(file: FileBean)
}
