/*
 * Plain holder for one notice, with all eleven fields typed as non-null Strings, timestamps and
 * ids included.
 */
package com.quarania.calistar.ui.mine.adapter

data class MessageDetail(
    val data_content: String,
    val data_content_param: String,
    val data_content_type: String,
    val data_created_time: String,
    val data_id: String,
    val data_image_url: String,
    val data_notice_type: String,
    val data_status: String,
    val data_titile: String,
    val data_updated_time: String,
    val data_user_id: String
)
