/*
 * chatRoomId and count are fixed at construction; only giftId can be reassigned.
 */
package com.quarania.calistar.request

data class ReqSendGift(val chatRoomId: String, val count: Int, var giftId: String)
