// Stands in for ExpandableTextView (com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix): the item that keeps
// its text's fold state across recycled views.
package com.ctetin.expandabletextviewlibrary.model

import com.ctetin.expandabletextviewlibrary.app.StatusType

interface ExpandableStatusFix {
    fun getStatus(): StatusType
    fun setStatus(status: StatusType)
}
