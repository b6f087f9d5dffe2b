package com.quarania.calistar.widget.gift

/**
 * One gift to show: who sent it, which gift, and how many at once (combo).
 */
class SendGiftAction {
    var avatar: String? = null
    var fromUid: String? = null
    var nickname: String? = null
    var giftIcon: String? = null
    var giftName: String? = null
    /**
     * Defaults to 1. GiftMsgView shows it as "x" followed by the count.
     */
    var combo: Int = 1
}
