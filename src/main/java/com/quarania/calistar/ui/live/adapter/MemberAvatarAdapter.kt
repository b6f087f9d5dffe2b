/*
 * Shows a list of image URL strings as member avatars, loading each one into its row's image view.
 */
package com.quarania.calistar.ui.live.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class MemberAvatarAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_live_member_avatar) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // The same drawable shows while loading and after a failed load, so a row never stays
        // blank.
        Glide.with(context).load(item)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(holder.getView<ImageView>(R.id.iv_member_avatar))
    }
}
