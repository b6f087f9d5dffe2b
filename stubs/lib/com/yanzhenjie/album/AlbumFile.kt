// Stands in for Album 2.1 (com.yanzhenjie.album.AlbumFile): a picked file, equal to another with the same path.
// mediaType 1 is an image, the only kind picked here.
package com.yanzhenjie.album

data class AlbumFile(val path: String, val mediaType: Int = 1)
