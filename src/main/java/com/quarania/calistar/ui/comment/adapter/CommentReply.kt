/*
 * Holds one comment reply as text fields; only the like flag and like count are var, so they can
 * be reassigned after the item is created.
 */
package com.quarania.calistar.ui.comment.adapter

/**
 * Flags and counts stay strings; the adapter compares them with "0" and "1".
 */
data class CommentReply(
    val data_content: String,
    val data_created_time: String,
    val data_id: String,
    val data_image_url: String,
    val data_is_author: String,
    val data_is_delete: String,
    var data_is_likes: String,
    var data_likes: String,
    val data_root_id: String,
    val data_to_user_avatar: String,
    val data_to_user_id: String,
    val data_to_user_name: String,
    val data_user_avatar: String,
    val data_user_id: String,
    val data_user_name: String,
    val data_to_content: String
)
