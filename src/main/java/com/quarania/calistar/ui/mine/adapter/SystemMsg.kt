/*
 * One notice-list row; data_status alone is mutable, so it can change in place.
 */
package com.quarania.calistar.ui.mine.adapter

data class SystemMsg(
    val data_content_param: String,
    val data_content_type: String,
    val data_created_time: String,
    val data_id: String,
    var data_status: String,//INACTIVE 已读
    val data_titile: String
)
