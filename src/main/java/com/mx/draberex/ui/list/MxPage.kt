/*
 * A loaded page holds its items, a more-pages flag and optional extra data.
 */
package com.mx.draberex.ui.list

interface MxPage<T> {

    val pageList: List<T>

    fun hasMore(): Boolean

    /**
     * 伴生对象，用于随列表传递附加的状态或数据，默认为空
     */
    fun getCompanionObject(): Any? {
        return null
    }

}
