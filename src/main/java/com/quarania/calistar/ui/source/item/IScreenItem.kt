/*
 * Contract for one filter: its display tag, a reset, and its key names.
 */
package com.quarania.calistar.ui.source.item

interface IScreenItem {

    fun getShowTag(): String

    fun reset()

    fun getKeys(): Array<String>
}
