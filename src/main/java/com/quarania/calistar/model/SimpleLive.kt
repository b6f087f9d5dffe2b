/*
 * Immutable value holder for one live record; every property is a read-only constructor parameter,
 * so equals, hashCode and copy use all nineteen fields.
 */
package com.quarania.calistar.model

/**
 * Only liveAdvanceTime may be null; viewCount is a String while both timestamps are Long.
 */
data class SimpleLive(
    val chatRoomId: String,
    val coverImageUrl: String,
    val createdTime: Long,
    val dealerId: String,
    val dealerName: String,
    val id: String,
    val itemId: String,
    val itemTitle: String,
    val itemType: String,
    val itemValue: String,
    val liveGroupId: String,
    val portId: String,
    val shopCategoryId: String,
    val sortIndex: Int,
    val tag: String,
    val updatedTime: Long,
    val userAvatar: String,
    val viewCount: String,
    val liveAdvanceTime: String?
)
