/*
 * Holds one live entry's identifiers, item and dealer fields, cover and avatar URLs, and an
 * integer view count.
 */
package com.quarania.calistar.ui.live.model

data class LiveHeart(
    val chatRoomId: String,
    val coverImageUrl: String,
    val dealerId: String,
    val dealerName: String,
    val id: String,
    val itemId: String,
    val itemTitle: String,
    val itemType: String,
    val itemValue: String,
    val portId: String,
    val userAvatar: String,
    val viewCount: Int
)
