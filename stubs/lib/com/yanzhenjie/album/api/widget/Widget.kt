// Stands in for Album 2.1 (com.yanzhenjie.album.api.widget.Widget): the title and colours of an album screen.
package com.yanzhenjie.album.api.widget

import android.content.Context

class Widget private constructor(val title: String?, val statusBarColor: Int, val toolBarColor: Int) {
    class Builder {
        private var title: String? = null
        private var statusBarColor = 0
        private var toolBarColor = 0

        fun title(title: String) = apply { this.title = title }
        fun statusBarColor(color: Int) = apply { statusBarColor = color }
        fun toolBarColor(color: Int) = apply { toolBarColor = color }
        fun build() = Widget(title, statusBarColor, toolBarColor)
    }

    companion object {
        @JvmStatic
        fun newDarkBuilder(context: Context) = Builder()
    }
}
