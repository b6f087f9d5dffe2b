/*
 * Search result user; the follow flag and fans count are mutable, so they can be toggled in place.
 */
package com.quarania.calistar.ui.search.adapter

data class SearchUser(
    var data_fans_count: Int,
    val data_id: String,

    var data_is_follow: String,
    val data_nickname: String,
    val data_self_introduction: String,
    val data_user_avatar: String,
)
