/*
 * Holds one loaded page's items along with the page number they were requested for.
 */
package com.mx.draberex.ui.list

data class RefreshPageData<T>(val data: List<T>, val pageNum: Int)
