// Stands in for DialogV3 (com.kongzue.dialog.interfaces.OnDismissListener): told when a dialog has closed.
package com.kongzue.dialog.interfaces

fun interface OnDismissListener {
    fun onDismiss()
}
