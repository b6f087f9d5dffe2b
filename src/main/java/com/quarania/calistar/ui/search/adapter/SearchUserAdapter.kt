/*
 * Binds SearchUser items to rows with an avatar, name, introduction, fans count and follow
 * checkbox. Taps on the checkbox are reported as child clicks. changeFollow mutates the item and
 * rebinds that row, so convert redraws both the box and the count from the updated fields.
 */
package com.quarania.calistar.ui.search.adapter

import android.widget.CheckBox
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class SearchUserAdapter :
    BaseQuickAdapter<SearchUser, BaseViewHolder>(R.layout.item_search_user) {

    init {
        // Routes taps on the follow checkbox through the adapter's child click listener rather
        // than the item click.
        addChildClickViewIds(R.id.cb_follow)
    }

    override fun convert(holder: BaseViewHolder, item: SearchUser) {

        Glide.with(context)
            .load(item.data_user_avatar)
            .placeholder(R.drawable.img_ph_1_1)
            .error(R.drawable.img_ph_1_1)
            .into(holder.getView<ImageView>(R.id.iv_avatar))

        holder.setText(R.id.tv_name, item.data_nickname)

        holder.setText(R.id.tv_desc, item.data_self_introduction)

        holder.setText(R.id.tv_fans, "${item.data_fans_count}粉丝")

        holder.getView<CheckBox>(R.id.cb_follow).apply {
            // Only the string "1" counts as followed; any other value, including "0", shows the
            // unfollowed label.
            isChecked = item.data_is_follow == "1"
            text = if (isChecked) "已关注" else "关注"
        }
    }

    /**
     * oldFollow is the state before the tap. True sets "0" and decrements the count, so 10 becomes
     * 9; false sets "1" and increments it.
     */
    fun changeFollow(oldFollow: Boolean, item: SearchUser, position: Int) {
        if (oldFollow) {
            item.data_is_follow = "0"
            item.data_fans_count -= 1
        } else {
            item.data_is_follow = "1"
            item.data_fans_count += 1
        }
        notifyItemChanged(position)
    }

}
