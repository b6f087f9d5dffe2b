package com.quarania.calistar.widget.giftview

import com.quarania.calistar.model.Gift

/**
 * Events of GiftLayoutView: a gift is selected or unselected, or the selected gift is sent.
 */
interface GiftClickListener {
    fun onGiftSendClick(gift: Gift?)
    /**
     * isSelect is false when the tap unselected the gift, and gift is still the tapped one.
     */
    fun onEmotionSelected(isSelect: Boolean, gift: Gift?)
}
