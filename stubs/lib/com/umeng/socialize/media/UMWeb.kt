// Stands in for the Umeng share SDK (com.umeng.socialize.media.UMWeb): a link to share with its title, text and thumbnail.
package com.umeng.socialize.media

class UMWeb(val url: String) {
    var title: String? = null
    private var description: String? = null
    private var thumb: UMImage? = null

    fun setDescription(description: String) {
        this.description = description
    }

    fun setThumb(thumb: UMImage) {
        this.thumb = thumb
    }
}
