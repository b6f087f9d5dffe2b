/*
 * Fills each item_article row from an Article: the title, time, share and comment counts, the like
 * icon and count, and the cover image. The share and praise views are registered as child-click
 * targets so a host can act on those taps apart from row clicks.
 */
package com.quarania.calistar.ui.article

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.mx.draberex.ext.drawable

class ArticleAdapter : BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_article) {
    init {
        addChildClickViewIds(R.id.tv_share, R.id.tv_praise)
    }

    override fun convert(holder: BaseViewHolder, item: Article) {
        holder.setText(R.id.tv_title, item.data_title)
            .setText(R.id.tv_time, item.data_created_time)
            .setText(R.id.tv_share, item.data_share)
            .setText(R.id.tv_comment,item.data_comment)
        val praise = holder.getView<TextView>(R.id.tv_praise)
        // Only the exact string "1" counts as liked; any other value, empty included, shows the
        // plain icon.
        if (item.data_is_likes == "1") {
            praise.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_praise_enable.drawable(), null, null, null
            )
        } else {
            praise.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_praise.drawable(), null, null, null
            )
        }
        praise.text = item.data_likes
        holder.setText(R.id.tv_comment,item.data_comment)
        // The same 16:9 placeholder shows while the image loads and when it fails.
        Glide.with(context).load(item.data_cover_image_url)
            .placeholder(R.drawable.img_ph_16_9)
            .error(R.drawable.img_ph_16_9)
            .into(holder.getView<ImageView>(R.id.iv_pic))

    }

}
