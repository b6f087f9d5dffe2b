/*
 * Supplies the views and image loading for an upload-image grid whose add, remove, retry and click
 * behaviour lives in BaseUploadImageAdapter. The base adapter asks for three kinds of holder, an
 * add tile, an already uploaded (old) picture and a picture being uploaded (new), and reaches
 * their child views through the getter overrides. Old and new holders inflate the same layout.
 * Thumbnails are loaded through Glide with one shared rounded-corner setting, and upload progress
 * is shown as a percentage text.
 */
package com.quarania.calistar.ui.circle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.quarania.calistar.R
import com.quarania.calistar.ui.circle.model.UploadBean
import com.mx.draberex.upload.BaseUploadImageAdapter
import com.mx.draberex.upload.PostItem
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import java.util.Locale

class AddCarImageAdapter(
    context: Context,
    pictures: ArrayList<UploadBean>,
    showAdd: Boolean,
    addCallback: () -> Unit,
    removeCallback: (PostItem, Int, Int) -> Unit,
    retryCallback: (PostItem, Int, Int) -> Unit,
    itemClickCallback: ((PostItem, Int, Int) -> Unit)? = null
) : BaseUploadImageAdapter(
    context, pictures, showAdd, addCallback, removeCallback, retryCallback, itemClickCallback
) {
    class AddViewHolder(view: View) : BaseUploadImageAdapter.AddViewHolder(view)

    /**
     * Exposes only the remove button and the cover image, since an uploaded picture has no retry
     * or progress state to show.
     */
    class OldViewHolder(view: View) : BaseUploadImageAdapter.OldViewHolder(view) {
        private val remove = view.findViewById<ImageView>(R.id.btn_remove)
        private val image = view.findViewById<ImageView>(R.id.iv_cover)

        override fun getRemoveView(): View {
            return remove
        }

        override fun getImageView(): ImageView {
            return image
        }
    }

    /**
     * Adds the retry button and progress text on top of the old holder's views, so the base
     * adapter can show or hide them while an upload runs or after it fails.
     */
    class NewViewHolder(view: View) : BaseUploadImageAdapter.NewViewHolder(view) {
        private val remove = view.findViewById<ImageView>(R.id.btn_remove)
        private val retry = view.findViewById<TextView>(R.id.btn_retry)
        private val image = view.findViewById<ImageView>(R.id.iv_cover)
        private val percent = view.findViewById<TextView>(R.id.tv_progress)

        override fun onBind(position: Int, postItem: PostItem) {
        }

        override fun getRemoveView(): View {
            return remove
        }

        override fun getImageView(): ImageView {
            return image
        }

        override fun getRetryView(): View {
            return retry
        }

        override fun getPercentView(): View {
            return percent
        }
    }

    /**
     * Rounded corners of 12 px plus center crop, applied to each thumbnail request made here.
     */
    private val options = RequestOptions.bitmapTransform(RoundedCorners(12)).centerCrop()

    /**
     * percent is a fraction: 0.4567 is shown as "45.67%". Zero or less hides the view. The fixed
     * locale keeps the output independent of the device locale, and the cast relies on
     * getPercentView returning a TextView, as NewViewHolder does.
     */
    override fun showPercent(view: View, percent: Double) {
        if (percent > 0) {
            view as TextView
            view.setText(String.format(Locale.CHINA, "%.2f%%", percent * 100))
            view.setViewVisible()
        } else {
            view.setViewGone()
        }
    }

    override fun onCreateAddViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): AddViewHolder {
        val v = inflater.inflate(R.layout.item_upload_image_add, parent, false)
        return AddViewHolder(v)
    }

    override fun onCreateOldViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): OldViewHolder {
        // Uses the same layout as new items; only the holder type differs, so both kinds look
        // alike.
        val v = inflater.inflate(R.layout.item_upload_image_uploading, parent, false)
        return OldViewHolder(v)
    }

    override fun onCreateNewViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): NewViewHolder {
        val v = inflater.inflate(R.layout.item_upload_image_uploading, parent, false)
        return NewViewHolder(v)
    }

    /**
     * The same placeholder drawable is used while loading and on failure, and imgUrl is handed to
     * Glide as it is.
     */
    override fun displayImage(postItem: PostItem, imageView: ImageView) {
        Glide.with(context)
            .load(postItem.imgUrl).apply(options)
            .placeholder(R.drawable.img_ph_1_1)
            .error(R.drawable.img_ph_1_1)
            .into(imageView)
    }
}
