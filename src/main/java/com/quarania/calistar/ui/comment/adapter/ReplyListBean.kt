/*
 * Wraps a total reply count and its reply list, both defaulting to empty.
 */
package com.quarania.calistar.ui.comment.adapter

data class ReplyListBean(
    val data_reply_count: Int = 0,
    val data_reply_list: List<CommentReply> = emptyList(),
)
