// Stand-in for the live chat input of the Tencent live-room demo UI (com.car.txlive): a text field whose send button
// hands the text to the listener.
package com.car.txlive.ui.common.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment

class LiveInputDialog : DialogFragment() {
    private var onTextSendListener: TCInputTextMsgDialog.OnTextSendListener? = null
    private var inputDismissListener: OnInputDismissListener? = null

    fun setmOnTextSendListener(listener: TCInputTextMsgDialog.OnTextSendListener) {
        onTextSendListener = listener
    }

    fun setInputDismissListener(listener: OnInputDismissListener) {
        inputDismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val input = EditText(requireContext())
        val send = Button(requireContext()).apply { text = "发送" }
        send.setOnClickListener {
            onTextSendListener?.onTextSend(input.text.toString(), false)
            input.setText("")
            dismiss()
        }
        return LinearLayout(requireContext()).apply {
            addView(input, LinearLayout.LayoutParams(0, -2, 1f))
            addView(send)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        inputDismissListener?.onDismiss()
    }

    interface OnInputDismissListener {
        fun onDismiss()
    }
}
