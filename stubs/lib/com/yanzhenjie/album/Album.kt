// Stands in for Album 2.1 (com.yanzhenjie.album.Album; the served 2.1.3 needs the old support library): image(...)
// sets up a pick that AlbumActivity does through the platform's image picker. The result is the checked list followed
// by the new picks, up to selectCount, less those the filters leave out. camera and columnCount are the platform
// picker's to offer.
package com.yanzhenjie.album

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

object Album {
    @JvmStatic
    fun image(activity: Activity) = ImageChoice(activity)

    @JvmStatic
    fun image(fragment: Fragment) = ImageChoice(fragment.requireActivity())

    class ImageChoice internal constructor(private val activity: Activity) {
        internal var multiple = false
        internal var selectCount = 1
        internal var checkedList: List<AlbumFile> = emptyList()
        internal var sizeFilter: Filter<Long>? = null
        internal var mimeTypeFilter: Filter<String?>? = null
        internal var result: Action<ArrayList<AlbumFile>>? = null

        fun singleChoice() = apply { multiple = false; selectCount = 1 }
        fun multipleChoice() = apply { multiple = true; selectCount = Int.MAX_VALUE }
        fun camera(camera: Boolean) = this
        fun columnCount(count: Int) = this
        fun selectCount(count: Int) = apply { selectCount = count }
        fun checkedList(list: ArrayList<AlbumFile>) = apply { checkedList = list.toList() }
        fun filterSize(filter: Filter<Long>) = apply { sizeFilter = filter }
        fun filterMimeType(filter: Filter<String?>) = apply { mimeTypeFilter = filter }
        fun onResult(action: Action<ArrayList<AlbumFile>>) = apply { result = action }

        fun start() {
            AlbumActivity.request = this
            activity.startActivity(Intent(activity, AlbumActivity::class.java))
        }
    }
}
