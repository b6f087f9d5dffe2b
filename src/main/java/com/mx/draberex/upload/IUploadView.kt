package com.mx.draberex.upload

import androidx.annotation.FloatRange

/**
 * Gets each item's upload start, progress, success or failure, then one final call with the
 * completed responses and the failed items.
 */
interface IUploadView<T, RESPONSE> {

    fun onUploadStart(item: T)

    fun onUploadInProgress(item: T, @FloatRange(from = 0.0, to = 1.0) percent: Double)

    fun onUploadSuccess(item: T, response: RESPONSE)

    fun onUploadFailed(item: T, e: Throwable)

    fun onUploadComplete(completeList: List<UploadResponse<T, RESPONSE>?>?, failedList: List<T>?)

}
