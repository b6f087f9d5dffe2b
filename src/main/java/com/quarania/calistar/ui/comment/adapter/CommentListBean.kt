package com.quarania.calistar.ui.comment.adapter

/**
 * 评论实体类
 */
data class CommentListBean(
        val data_comments_count: Int = 0,
        val data_comments_list: List<Comment> = emptyList()
)
