// Stands in for Album 2.1 (com.yanzhenjie.album.Action): receives the picked files.
package com.yanzhenjie.album

fun interface Action<T> {
    fun onAction(result: T)
}
