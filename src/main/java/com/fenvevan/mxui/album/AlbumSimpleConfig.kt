/*
 * Builds shared Album settings: a dark toolbar widget in colorPrimary, a filter on path text and a
 * filter on file size.
 */
package com.fenvevan.mxui.album

import android.content.Context
import androidx.core.content.ContextCompat
import com.fenvevan.mxui.R
import com.yanzhenjie.album.Filter
import com.yanzhenjie.album.api.widget.Widget

fun buildToolbarWidget(context: Context, title: String): Widget {
    return Widget.newDarkBuilder(context)
        .title(title)
        .statusBarColor(ContextCompat.getColor(context, R.color.colorPrimary))
        .toolBarColor(ContextCompat.getColor(context, R.color.colorPrimary))
        .build()
}

fun buildGifFilter(): Filter<String?> {
    // Returns true for a null path, or for any path containing the lowercase text "gif" anywhere.
    return Filter<String?> { path -> path == null || path.contains("gif") }
}

fun buildSizeFilter(maxSize: Long = 52428800L): Filter<Long> { //50M
    // Returns true only for sizes strictly above maxSize. The default is 52428800 bytes, which is
    // 50 × 1024 × 1024.
    return Filter { size -> size > maxSize }
}
