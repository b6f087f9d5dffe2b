// Stands in for Album 2.1 (com.yanzhenjie.album.Filter): true leaves a file out of the result.
package com.yanzhenjie.album

fun interface Filter<T> {
    fun filter(attributes: T): Boolean
}
