/*
 * Wraps one post attachment as a PostItem, giving a remote URL when one is set and otherwise the
 * local album file's path.
 */
package com.quarania.calistar.ui.circle.model

import com.mx.draberex.upload.PostItem
import com.yanzhenjie.album.AlbumFile

class UploadBean(private val type: Int, var hashTag: String = "") : PostItem {
    var albumFile: AlbumFile? = null
    var netUrl: String? = null

    var zip = true

    override fun getType(): Int {
        return type
    }

    override fun getImgUrl(): String {
        // An empty netUrl counts as unset; if neither source is present, the result is an empty
        // string.
        return if (netUrl.isNullOrEmpty()) albumFile?.path ?: "" else netUrl!!
    }

    /**
     * Only albumFile and hashTag take part in equality and hashing, so type, netUrl and zip never
     * tell two items apart.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UploadBean

        if (albumFile != other.albumFile) return false
        if (hashTag != other.hashTag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = albumFile?.hashCode() ?: 0
        result = 31 * result + hashTag.hashCode()
        return result
    }

}
