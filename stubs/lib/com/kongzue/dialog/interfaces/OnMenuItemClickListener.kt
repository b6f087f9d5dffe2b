// Stands in for DialogV3 (com.kongzue.dialog.interfaces.OnMenuItemClickListener): the BottomMenu entry picked, with its index.
package com.kongzue.dialog.interfaces

fun interface OnMenuItemClickListener {
    fun onClick(text: String, index: Int)
}
