package com.mx.draberex.upload

/**
 * One item's upload outcome: status 0 with its result, or -1 with the error that ended it.
 */
class UploadResponse<T, RESPONSE>(val source: T, val result: RESPONSE?, private val failure: Throwable? = null) {
    val status: Int
        get() = if (failure == null) 0 else -1

    /**
     * Never null: a success yields an IllegalStateException naming the source.
     */
    val error: Throwable
        get() = failure ?: IllegalStateException("upload of $source succeeded")
}
