package com.daltedex.literaturemodule.user.mine.upload.bookfile

/**
 * The callback a SelectBookFileEntrance carries for the file picker.
 */
interface ISelectBookFileCallback
