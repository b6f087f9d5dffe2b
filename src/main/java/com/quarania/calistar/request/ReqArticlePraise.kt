package com.quarania.calistar.request

/**
 * 文章点赞取消
 */
data class ReqArticlePraise (
    val id: String
)
