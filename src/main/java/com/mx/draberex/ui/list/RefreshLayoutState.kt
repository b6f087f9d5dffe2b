/*
 * Holds the header and footer states, and the part not used by a load is set to null.
 */
package com.mx.draberex.ui.list

data class RefreshLayoutState(
    val refreshState: ListLoadState?,
    val loadMoreState: ListLoadState?
)
