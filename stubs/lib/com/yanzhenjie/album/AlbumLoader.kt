// Stands in for Album 2.1 (com.yanzhenjie.album.AlbumLoader): draws an album file or a URL into an ImageView.
package com.yanzhenjie.album

import android.widget.ImageView

interface AlbumLoader {
    fun load(imageView: ImageView, albumFile: AlbumFile)
    fun load(imageView: ImageView, url: String)
}
