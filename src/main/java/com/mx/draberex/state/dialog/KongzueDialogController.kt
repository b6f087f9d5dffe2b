/*
 * Carries out IDialogController for a single activity. Loading and result dialogs use the Kongzue
 * WaitDialog and TipDialog. Toasts use ToastUtils, which does not use the activity.
 */
package com.mx.draberex.state.dialog

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.mx.draberex.R

class KongzueDialogController(private val activity: AppCompatActivity) : IDialogController {

    override fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun showLoadingDialog() {
        // With no message given, shows the text from the multi_loading string resource.
        WaitDialog.show(activity, R.string.multi_loading)
    }

    override fun showLoadingDialog(msg: String?) {
        WaitDialog.show(activity, msg)
    }

    override fun showLoadingDialog(msg: String?, cancelable: Boolean) {
        // The cancel flag is set on the dialog that show returns, so it applies after the dialog
        // is already shown.
        WaitDialog.show(activity, msg).apply {
            setCancelable(cancelable)
        }
    }

    override fun showSuccessDialog(msg: String?) {
        TipDialog.show(activity, msg, TipDialog.TYPE.SUCCESS)
    }

    override fun showErrorDialog(msg: String?) {
        TipDialog.show(activity, msg, TipDialog.TYPE.ERROR)
    }

    override fun dismissDialog() {
        // Goes through TipDialog's static dismiss; no dialog instance is kept in this class.
        TipDialog.dismiss()
    }

}
