// Stands in for ExpandableTextView (com.ctetin.expandabletextviewlibrary.ExpandableTextView): text folded to four lines
// with an ellipsis, shown in full after a tap and folded again by the next; the state lives in the bound item.
package com.ctetin.expandabletextviewlibrary

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix

class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var model: ExpandableStatusFix? = null
    private var status = StatusType.STATUS_CONTRACT

    init {
        ellipsize = TextUtils.TruncateAt.END
        setOnClickListener {
            show(if (status == StatusType.STATUS_EXPAND) StatusType.STATUS_CONTRACT else StatusType.STATUS_EXPAND)
            model?.setStatus(status)
        }
    }

    fun bind(model: ExpandableStatusFix) {
        this.model = model
        show(model.getStatus())
    }

    fun setContent(content: String?) {
        text = content
        show(model?.getStatus() ?: status)
    }

    private fun show(status: StatusType) {
        this.status = status
        maxLines = if (status == StatusType.STATUS_EXPAND) Int.MAX_VALUE else 4
    }
}
