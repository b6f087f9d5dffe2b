// Stands in for ExpandableTextView (com.ctetin.expandabletextviewlibrary.app.StatusType): text shown in full or folded.
package com.ctetin.expandabletextviewlibrary.app

enum class StatusType { STATUS_EXPAND, STATUS_CONTRACT }
