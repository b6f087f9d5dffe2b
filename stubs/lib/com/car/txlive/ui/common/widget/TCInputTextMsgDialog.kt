// Stand-in for the chat input dialog of the Tencent live-room demo UI (com.car.txlive); only its listener is used.
package com.car.txlive.ui.common.widget

class TCInputTextMsgDialog {
    interface OnTextSendListener {
        fun onTextSend(msg: String?, tanmuOpen: Boolean)
    }
}
