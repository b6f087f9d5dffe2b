package com.mx.draberex.upload

import android.view.View

/**
 * An item's upload state, its progress, and the progress view it is bound to.
 */
class UploadCompanionStatus {
    @UploadItemState
    var state: Int = UploadItemState.NORMAL
    var percent: Double = 0.0
    var percentView: View? = null
}
