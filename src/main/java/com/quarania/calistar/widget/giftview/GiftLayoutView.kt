/*
 * Shows gifts in a four-column grid and reports selection and sending to a GiftClickListener. The
 * field selectPosition holds the single selected adapter index, or -1 for none. A tap toggles that
 * index, rebinds every row, then tells the listener. convert reads selectPosition to give only the
 * matching row a highlight and a visible send button, so a send tap can only come from the
 * selected row. setGiftDatas clears the selection before loading a new list.
 */
package com.quarania.calistar.widget.giftview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.model.Gift

/**
 * Gift panel: a grid of gifts. Tapping a gift selects it and shows its send button; tapping it
 * again unselects it.
 */
class GiftLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var listener: GiftClickListener? = null
    /**
     * -1 means no row is selected; any other value is the adapter position compared in convert.
     */
    private var selectPosition = -1

    private val giftAdapter = object : BaseQuickAdapter<Gift, BaseViewHolder>(R.layout.item_live_gift) {
        override fun convert(holder: BaseViewHolder, item: Gift) {
            val selected = holder.adapterPosition == selectPosition
            holder.setText(R.id.tv_gift_name, item.name)
                .setText(R.id.tv_gift_coins, "${item.coins}金币")
                .setGone(R.id.btn_send, !selected)
            holder.itemView.setBackgroundColor(if (selected) 0x33FF4081 else Color.TRANSPARENT)
            Glide.with(context).load(item.imageUrlApp).into(holder.getView<ImageView>(R.id.iv_gift))
        }
    }

    init {
        layoutManager = GridLayoutManager(context, 4)
        adapter = giftAdapter
        giftAdapter.setOnItemClickListener { _, _, position ->
            selectPosition = if (position == selectPosition) -1 else position
            // Rebinding all rows is what hides the send button and highlight on the row that was
            // selected before.
            giftAdapter.notifyDataSetChanged()
            // The tapped gift is passed even when it was just unselected; isSelect is then false.
            listener?.onEmotionSelected(selectPosition != -1, giftAdapter.getItem(position))
        }
        // Child clicks only reach the listener below for ids registered here.
        giftAdapter.addChildClickViewIds(R.id.btn_send)
        giftAdapter.setOnItemChildClickListener { _, _, position ->
            listener?.onGiftSendClick(giftAdapter.getItem(position))
        }
    }

    fun setGiftSelectChangeListener(listener: GiftClickListener) {
        this.listener = listener
    }

    fun setGiftDatas(gifts: List<Gift>) {
        // Reset first, so an index from the old list cannot mark a gift in the new one.
        selectPosition = -1
        giftAdapter.setList(gifts)
    }
}
