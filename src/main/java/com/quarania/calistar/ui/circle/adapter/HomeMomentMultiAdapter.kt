/*
 * Binds moment feed items to one of two layouts, video or image, which BaseMultiItemQuickAdapter
 * picks from the Moment's item type. convert fills the shared header, text, like, share and
 * comment views for both kinds, then the media part for the type. Taps on delete, like, share, the
 * avatar and the moments name are registered as child clicks for the host to handle, and the
 * delete view shows only when deleteEnable is true.
 */
package com.quarania.calistar.ui.circle.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.quarania.calistar.R
import com.quarania.calistar.widget.NineImageAdapter
import com.jaeger.ninegridimageview.NineGridImageView
import com.mx.draberex.ext.drawable

class HomeMomentMultiAdapter(
    val deleteEnable: Boolean = false
) : BaseMultiItemQuickAdapter<Moment, BaseViewHolder>() {
    init {
        addItemType(Moment.TYPE_VIDEO, R.layout.item_circle_home_video)
        addItemType(Moment.TYPE_IMAGE, R.layout.item_circle_home_image)
        addChildClickViewIds(
            R.id.tv_delete,
            R.id.tv_like,
            R.id.tv_share,
            R.id.iv_avatar_hg,
            R.id.tv_avatar_car_model
        )
    }

    override fun convert(holder: BaseViewHolder, item: Moment) {
        holder.setText(R.id.tv_avatar_car_model, item.data_moments_name)
        holder.setText(R.id.tv_avatar_id, item.data_nickname)
        holder.setText(R.id.tv_time, item.data_updated_time)
        holder.setText(R.id.tv_car_info, item.data_user_car_brand)
        // The car info text is set first and then hidden when the brand is null or empty, so an
        // empty label never takes up space.
        holder.setGone(
            R.id.tv_car_info,
            item.data_user_car_brand.isNullOrEmpty()
        )
        holder.setGone(R.id.tv_delete, !deleteEnable)
        holder.setGone(
            R.id.tv_avatar_car_model,
            item.data_moments_name.isNullOrEmpty()
        )
        Glide.with(context).load(item.data_user_avatar).into(holder.getView(R.id.iv_avatar_hg))

        val tvContent: ExpandableTextView = holder.getView(R.id.tv_title)
        // Moment is an ExpandableStatusFix, so the expanded or collapsed state stays with the
        // Moment across view recycling.
        tvContent.bind(item)
        tvContent.setContent(item.data_title)

        holder.setText(R.id.tv_share, item.data_share)

        val tvLike: TextView = holder.getView(R.id.tv_like)
        // Only the exact string "1" counts as liked. Any other value, null included, shows the
        // plain icon. Both branches set just the left drawable, which clears any icon a recycled
        // view had.
        if (item.data_is_likes == "1") {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(
                drawable(R.drawable.ic_praise_enable),
                null,
                null,
                null
            )
        } else {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(
                drawable(R.drawable.ic_praise),
                null,
                null,
                null
            )
        }
        tvLike.text = item.data_likes

        holder.setText(R.id.tv_comment, item.data_comment)

        // 0: image item, 1: video item
        when (holder.itemViewType) {
            Moment.TYPE_IMAGE -> {
                val img: NineGridImageView<String> = holder.getView(R.id.nine_image)
                // A new NineImageAdapter is made on every bind with this moment's id, so a
                // recycled grid never keeps the previous moment's adapter.
                img.adapter = NineImageAdapter(item.data_id)
                img.setImagesData(item.showImages)
            }
            Moment.TYPE_VIDEO -> {
                // Video items bind only a cover image here.
                Glide.with(context).load(item.data_cover_image_url).into(holder.getView<ImageView>(R.id.iv_cover))
            }
        }
    }
}
