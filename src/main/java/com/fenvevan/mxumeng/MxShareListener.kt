/*
 * Callbacks that report the progress and outcome of a share to callers.
 */
package com.fenvevan.mxumeng

interface MxShareListener {
    fun onShareStart(platform:MxSharePlatform)
    fun onShareSuccess(platform:MxSharePlatform)
    fun onShareCancel()
    fun onShareError(e: Throwable)
}
