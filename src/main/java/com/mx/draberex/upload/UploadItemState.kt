package com.mx.draberex.upload

import androidx.annotation.IntDef
import java.lang.annotation.Inherited

/**
 * Source-only IntDef for three upload states. The adapter starts items at NORMAL, sets UPLOADING
 * on progress, and shows retry on FAILED.
 */
@Inherited
@IntDef(UploadItemState.NORMAL, UploadItemState.UPLOADING, UploadItemState.FAILED)
@Retention(AnnotationRetention.SOURCE)
annotation class UploadItemState {
    companion object {
        const val NORMAL = 0
        const val UPLOADING = 1
        const val FAILED = 2
    }
}
