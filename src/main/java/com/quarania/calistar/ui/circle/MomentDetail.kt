/*
 * Holds one moment's details as a data class, giving value equality and copy; every field, counts
 * and yes/no flags included, is kept as a String, so callers must parse them themselves.
 */
package com.quarania.calistar.ui.circle

data class MomentDetail(
    val data_cover_image_url: String,
    val data_id: String,
    val data_is_collect: String,
    val data_is_follow: String,
    val data_likes: String,
    val data_moments_id: String,
    val data_moments_name: String,
    val data_nickname: String,
    val data_share: String,
    val data_title: String,
    val data_updated_time: String,
    val data_url: String,
    val data_user_avatar: String,
    val data_user_id: String,
    val data_collect: String,
    val data_is_likes: String,
    val data_comment: String,
    val data_type: String
)
