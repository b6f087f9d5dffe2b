/*
 * Fills each item_comment row from a Comment in convert. The avatar and the attached picture are
 * loaded with Glide, using a shared placeholder and error image. Name, text, time and reply count
 * are then set as text. Visibility of the picture and the more icon, and the like icon and label,
 * depend on string flags in the item.
 */
package com.quarania.calistar.ui.comment.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.mx.draberex.ext.drawable

/**
 * 视频详情--评论适配器
 */
class CommentAdapter : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_comment) {
    init {
        // Taps on these four views are reported to the adapter's child click listener.
        addChildClickViewIds(R.id.tv_thumbs_up, R.id.tv_reply_num, R.id.iv_more, R.id.iv_pic)
    }

    override fun convert(holder: BaseViewHolder, item: Comment) {

        Glide.with(context).load(item.data_user_avatar).error(R.drawable.img_ph_1_1)
                .placeholder(R.drawable.img_ph_1_1)
                .into(holder.getView<ImageView>(R.id.iv_avatar))
        // This load also runs when the url is empty; the view is hidden just below in that case.
        Glide.with(context).load(item.data_image_url).error(R.drawable.img_ph_1_1)
                .placeholder(R.drawable.img_ph_1_1)
                .into(holder.getView<ImageView>(R.id.iv_pic))

        holder.setText(R.id.tv_nickname, item.data_user_name)
        holder.setText(R.id.tv_comment, item.data_content)
        holder.setText(R.id.tv_time, item.data_created_time)
        // A data_reply_count of "3" shows as "3回复".
        holder.setText(R.id.tv_reply_num, "${item.data_reply_count}回复")
        holder.setGone(R.id.iv_pic, item.data_image_url.isEmpty())
        // The more icon is hidden only when data_is_delete is exactly "0"; any other value, such
        // as "1", shows it.
        holder.setGone(R.id.iv_more, "0" == item.data_is_delete)
        val mTvThumbsUp = holder.getView<TextView>(R.id.tv_thumbs_up)
        // Only the exact string "1" counts as liked; any other value, including "", gets the plain
        // ic_praise icon.
        if ("1" == item.data_is_likes)
            mTvThumbsUp.setCompoundDrawablesWithIntrinsicBounds(drawable(R.drawable.ic_praise_enable), null, null, null)
        else
            mTvThumbsUp.setCompoundDrawablesWithIntrinsicBounds(drawable(R.drawable.ic_praise), null, null, null)
        // A count of "0" shows the word 赞 instead of a number; any other value, for example "5",
        // is shown as it stands.
        mTvThumbsUp.text = if ("0" == item.data_likes) "赞" else item.data_likes
    }

}
