// Stands in for DialogV3 (com.kongzue.dialog.v3.BottomMenu): a list of entries in a platform dialog at the bottom of the
// screen; the picked entry goes to the listener.
package com.kongzue.dialog.v3

import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.interfaces.OnMenuItemClickListener

object BottomMenu {
    @JvmStatic
    fun show(activity: AppCompatActivity, menuList: List<String>, listener: OnMenuItemClickListener) = show(activity, null, menuList, listener)

    @JvmStatic
    fun show(activity: AppCompatActivity, title: String?, menuList: List<String>, listener: OnMenuItemClickListener) {
        AlertDialog.Builder(activity).setTitle(title)
            .setItems(menuList.toTypedArray()) { _, index -> listener.onClick(menuList[index], index) }
            .setNegativeButton(android.R.string.cancel, null)
            .show().window?.setGravity(Gravity.BOTTOM)
    }
}
