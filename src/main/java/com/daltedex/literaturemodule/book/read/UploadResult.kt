package com.daltedex.literaturemodule.book.read

/**
 * Result of a reading-record upload. Callers read only the envelope's resultCode, not this payload.
 */
class UploadResult
