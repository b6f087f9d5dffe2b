// Stands in for DialogV3 (com.kongzue.dialog.v3.CustomDialog): a platform Dialog showing the given layout, handed to
// OnBindView once shown.
package com.kongzue.dialog.v3

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

class CustomDialog private constructor(activity: AppCompatActivity, @LayoutRes layoutId: Int) {
    fun interface OnBindView {
        fun onBind(dialog: CustomDialog, v: View)
    }

    private val dialog = Dialog(activity)
    private val view = View.inflate(activity, layoutId, null)

    fun doDismiss() {
        if (dialog.isShowing) dialog.dismiss()
    }

    companion object {
        @JvmStatic
        fun show(activity: AppCompatActivity, @LayoutRes layoutId: Int, onBindView: OnBindView): CustomDialog =
            CustomDialog(activity, layoutId).apply {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(view)
                dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                dialog.show()
                onBindView.onBind(this, view)
            }
    }
}
