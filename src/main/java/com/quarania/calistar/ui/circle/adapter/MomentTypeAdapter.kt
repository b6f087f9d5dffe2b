/*
 * Lists MomentGroup values as single-text rows in item_moment_type, showing each
 * data_moments_name.
 */
package com.quarania.calistar.ui.circle.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class MomentTypeAdapter : BaseQuickAdapter<MomentGroup, BaseViewHolder>(R.layout.item_moment_type) {
    init {
        // Registering nameTxt sends taps on it to the adapter's child click listener.
        addChildClickViewIds(R.id.nameTxt)
    }

    override fun convert(holder: BaseViewHolder, item: MomentGroup) {
        holder.getView<TextView>(R.id.nameTxt).setText(item.data_moments_name)
    }

}
