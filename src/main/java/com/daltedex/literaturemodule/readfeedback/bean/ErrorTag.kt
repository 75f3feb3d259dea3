package com.daltedex.literaturemodule.readfeedback.bean

/**
 * One error type the reader can tick on the error report page.
 */
class ErrorTag {
    var name: String? = null
    var check: Boolean = false

    override fun toString(): String {
        return "ErrorTag{name=$name, check=$check}"
    }
}
