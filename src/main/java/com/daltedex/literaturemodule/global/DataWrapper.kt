/*
 * Pairs an arbitrary payload with a DataWrapperKind tag in one Serializable object.
 */
package com.daltedex.literaturemodule.global

import java.io.Serializable

class DataWrapper(var any: Any, var kind: DataWrapperKind) : Serializable {
    override fun toString(): String {
        return "DataWrapper{" +
                "any=" + any +
                ", kind=" + kind +
                '}'
    }
}
