/*
 * Binds each CommentReply to an item_comment row. It loads the avatar and the attached image with
 * Glide, builds the content line, hides the image and delete icon, and sets the like icon and
 * count. The like count, reply button, delete icon and image are registered as child clicks, so
 * the host handles them through the adapter's child-click listener.
 */
package com.quarania.calistar.ui.comment.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.mx.draberex.ext.drawable

//评论回复列表适配器
class CommentReplyAdapter : BaseQuickAdapter<CommentReply, BaseViewHolder>(R.layout.item_comment) {
    init {
        addChildClickViewIds(
            R.id.tv_praise_num, R.id.btnReply, R.id.ivDel, R.id.iv_info_pic
        )
    }

    override fun convert(
        holder: BaseViewHolder,
        item: CommentReply,
    ) {
        val info_pic = holder.getView<ImageView>(R.id.iv_info_pic)
        Glide.with(context).load(item.data_user_avatar)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(holder.getView<ImageView>(R.id.ivAvatar))
        // Loads even when the URL is empty; the view is then hidden below.
        Glide.with(context).load(item.data_image_url)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(info_pic)


        var infoTemp = ""
        // With content "ok", target name "u1" and target content "hey", this gives "ok//@u1：hey";
        // an empty target id shows only the content.
        if(item.data_to_user_id.isEmpty()) infoTemp = "${item.data_content}"
        else   infoTemp = "${item.data_content}//@${item.data_to_user_name}：${item.data_to_content}"

        holder.setText(R.id.tv_username, item.data_user_name)
            .setText(R.id.tv_content, infoTemp)
            .setText(R.id.tv_time, item.data_created_time)
            .setText(R.id.btnReply, "回复")

        holder.setGone(R.id.iv_info_pic, item.data_image_url.isEmpty())
        // Only "0" hides the delete icon; any other value, including empty, shows it.
        holder.setGone(R.id.ivDel, item.data_is_delete == "0")


        val tvPraiseNum = holder.getView<TextView>(R.id.tv_praise_num)
        // Only "1" counts as liked; any other value gets the plain icon.
        if(item.data_is_likes == "1") {
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(drawable(R.drawable.ic_praise_enable), null, null, null)
        }else {
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(drawable(R.drawable.ic_praise), null, null, null)
        }
        // A count of "0" shows the 赞 label instead, while any other string such as "12" is shown
        // as it is.
        tvPraiseNum.text = if (item.data_likes == "0") {
            "赞"
        } else {
            item.data_likes
        }
    }
}
