// Stands in for DialogV3 (com.kongzue.dialog.v3.WaitDialog): a TipDialog with a spinner that stays until TipDialog.dismiss().
package com.kongzue.dialog.v3

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

object WaitDialog {
    @JvmStatic
    fun show(activity: AppCompatActivity, @StringRes messageId: Int): TipDialog = show(activity, activity.getString(messageId))

    @JvmStatic
    fun show(activity: AppCompatActivity, message: String?): TipDialog = TipDialog.show(activity, message, null)
}
