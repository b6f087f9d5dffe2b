/*
 * Holds one article's fields, all as strings; comment, like flag, like count and share count stay
 * mutable.
 */
package com.quarania.calistar.ui.article

data class Article(
    var data_comment: String,

    val data_cover_image_url: String,

    val data_created_time: String,

    val data_id: String,
    var data_is_likes: String,
    var data_likes: String,
    var data_share: String,

    val data_title: String,
    val data_info_url: String
)
