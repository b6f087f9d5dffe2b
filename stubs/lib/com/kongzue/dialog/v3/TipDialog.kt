// Stands in for DialogV3 (com.kongzue.dialog.v3.TipDialog, and the dialog WaitDialog shows): a platform Dialog with a
// spinner (wait) or an icon for its TYPE and a message. A typed tip closes itself after 1.5 s; only one is shown at a time.
// Callers show and close it from any thread (a stream's doOnSubscribe), so the dialog's work runs on the UI thread.
package com.kongzue.dialog.v3

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.interfaces.OnDismissListener

class TipDialog private constructor(private val activity: AppCompatActivity, message: CharSequence?, type: TYPE?) {
    enum class TYPE(val icon: Int) {
        SUCCESS(android.R.drawable.checkbox_on_background), WARNING(android.R.drawable.ic_dialog_alert), ERROR(android.R.drawable.ic_delete)
    }

    private var onDismissListener: OnDismissListener? = null
    private val dialog by lazy { Dialog(activity).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = (24 * activity.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(if (type == null) ProgressBar(activity) else ImageView(activity).apply { setImageResource(type.icon) })
            if (!message.isNullOrEmpty()) addView(TextView(activity).apply { text = message; gravity = Gravity.CENTER })
        })
        setOnDismissListener {
            if (shown === this@TipDialog) shown = null
            onDismissListener?.onDismiss()
        }
    } }

    fun setCancelable(cancelable: Boolean): TipDialog = apply { activity.runOnUiThread { dialog.setCancelable(cancelable) } }

    fun setOnDismissListener(listener: OnDismissListener): TipDialog = apply { onDismissListener = listener }

    private fun close() = activity.runOnUiThread {
        if (dialog.isShowing) dialog.dismiss()
    }

    companion object {
        private var shown: TipDialog? = null

        @JvmStatic
        fun show(activity: AppCompatActivity, message: CharSequence?, type: TYPE?): TipDialog {
            dismiss()
            return TipDialog(activity, message, type).also {
                shown = it
                activity.runOnUiThread { it.dialog.show() }
                if (type != null) Handler(Looper.getMainLooper()).postDelayed({ it.close() }, 1500)
            }
        }

        @JvmStatic
        fun dismiss() {
            shown?.close()
        }
    }
}
