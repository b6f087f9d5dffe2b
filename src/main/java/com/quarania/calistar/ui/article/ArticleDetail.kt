/*
 * Holds one article's detail fields. Every value is a String, including counts and collect or like
 * flags, so callers must parse them before numeric or boolean use.
 */
package com.quarania.calistar.ui.article

data class ArticleDetail(
    val data_article_type: String,
    val data_collect_count: String,
    val data_comment: String,
    val data_content: String,
    val data_cover_image_url: String,
    val data_created_time: String,
    val data_id: String,
    val data_info_url: String,
    val data_is_collect: String,
    val data_is_likes: String,
    val data_likes: String,
    val data_share: String,
    val data_title: String,
    val data_view_count: String
)
