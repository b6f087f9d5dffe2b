/*
 * Lets Album load images through Glide, with mxui_base_ph shown as both placeholder and error
 * image.
 */
package com.fenvevan.mxui.album

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenvevan.mxui.R
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader

class MxuiAlbumLoader : AlbumLoader {

    override fun load(imageView: ImageView, albumFile: AlbumFile) {
        // The AlbumFile overload forwards its path to the URL overload, so both overloads share
        // one Glide setup.
        load(imageView, albumFile.path)
    }

    override fun load(imageView: ImageView, url: String) {
        Glide.with(imageView.context)
            .load(url)
            .error(R.drawable.mxui_base_ph)
            .placeholder(R.drawable.mxui_base_ph)
            .into(imageView)
    }

}
