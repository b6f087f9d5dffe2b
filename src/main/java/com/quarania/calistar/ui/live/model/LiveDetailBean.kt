/*
 * Carries one live detail record in which every field is fixed except isFollow, a var String that
 * can change without copying; equals and hashCode cover all fields.
 */
package com.quarania.calistar.ui.live.model

data class LiveDetailBean(
    val chatRoomId: String,
    val dealerId: String,
    val dealerName: String,
    val id: String,
    val introduction: String,
    val itemId: String,
    val itemTitle: String,
    val itemType: String,
    val itemValue: String,
    val portId: String,
    val userAvatar: String,
    val viewCount: Int,
    val phone: String,
    val tagList: List<LiveTag>,
    var isFollow: String,
)
