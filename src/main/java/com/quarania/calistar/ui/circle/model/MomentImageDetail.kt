/*
 * Carries one moment post's counters, flags, author details, images and topics, mostly as strings;
 * imageList rebuilds the URL list on every read.
 */
package com.quarania.calistar.ui.circle.model

data class MomentImageDetail(
        val data_collect: String,
        val data_cover_image_url: String,
        val data_id: String,
        val data_is_collect: String,
        val data_is_follow: String,
        val data_is_likes: String,
        val data_likes: String,
        val data_moments_id: String,
        val data_moments_name: String,
        val data_nickname: String,
        val data_share: String,
        val data_title: String,
        val data_type: String,
        val data_updated_time: String,
        val data_url: String,
        val data_user_avatar: String,
        val data_user_id: String,
        val data_comment: String,
        val data_topic_list: List<SimpleTopic>
){
    // data_url holds the image URLs as one comma-separated string
    val imageList: List<String>
        get() {
            val list:MutableList<String>  = mutableListOf()
            // An empty data_url gives an empty list, since splitting an empty string would yield
            // one empty element.
            if(data_url.isNotEmpty()){
                // No trimming or filtering: "a.jpg,,b.jpg" gives three entries, the middle one
                // empty.
                list.addAll(data_url.split(","))
            }
            return list
        }
}
