/*
 * Topic record whose counts are kept as Strings; only the two counts can be reassigned.
 */
package com.quarania.calistar.ui.circle.adapter

data class Topic(
    val data_content: String,
    val data_cover_image_url: String,
    val data_id: String,
    val data_introduction: String,
    val data_name: String,
    var data_push_count: String,
    var data_view_count: String
)
