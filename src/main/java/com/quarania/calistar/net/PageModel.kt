/*
 * Wraps one page of items plus an optional extra object, so the list can be passed to code that
 * expects an MxPage.
 */
package com.quarania.calistar.net

import com.mx.draberex.ui.list.MxPage

/**
 * 分页数据模型
 */
data class PageModel<T>(val list: List<T>, val companion: Any? = null) : MxPage<T> {
    override val pageList: List<T> get() = list

    override fun getCompanionObject(): Any? = companion

    override fun hasMore(): Boolean {
        return true
    }

    companion object {
        /**
         * Holds an empty list with a null companion.
         */
        fun <T> emptyPage(): PageModel<T> = PageModel(listOf())
    }
}
