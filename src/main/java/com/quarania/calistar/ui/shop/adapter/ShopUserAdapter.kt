/*
 * Binds ShopUser records into item_shop_user rows, showing the avatar and name; the call button is
 * registered for child clicks so the host's child-click listener receives taps on it.
 */
package com.quarania.calistar.ui.shop.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class ShopUserAdapter :
    BaseQuickAdapter<ShopUser, BaseViewHolder>(R.layout.item_shop_user, null) {
    init {
        addChildClickViewIds(R.id.btn_call)
    }

    override fun convert(holder: BaseViewHolder, item: ShopUser) {
        // Avatar loading falls back to the launcher icon both while loading and when the URL
        // fails.
        Glide.with(context)
            .load(item.data_user_avatar)
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .into(holder.getView<ImageView>(R.id.iv_photo))
        holder.setText(R.id.tv_name, item.data_name)
    }
}
