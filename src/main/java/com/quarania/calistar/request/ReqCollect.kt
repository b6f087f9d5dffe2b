package com.quarania.calistar.request

/**
 * 收藏请求参数模型
 */
data class ReqCollect (
    val ids: String,
    val type: Int
)
