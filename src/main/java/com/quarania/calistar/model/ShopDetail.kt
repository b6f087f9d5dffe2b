/*
 * Carries one shop's details as an immutable value, with equality, hashing and copy generated from
 * all fourteen fields.
 */
package com.quarania.calistar.model

/**
 * Counts and the follow and live flags are strings, so callers must parse them; only data_live_id
 * may be null.
 */
data class ShopDetail(
    val data_city: String,
    val data_contact_phone: String,
    val data_dealer_address: String,
    val data_dealer_name: String,
    val data_fans_count: String,
    val data_follow_count: String,
    val data_id: String,
    val data_is_follow: String,
    val data_is_live: String,
    val data_live_id: String?,
    val data_likes_count: String,
    val data_province: String,
    val data_shop_category: String,
    val data_user_avatar: String
)
