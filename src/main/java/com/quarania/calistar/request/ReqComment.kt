/*
 * Holds the nullable fields for posting a comment with an optional image; the constants below are
 * the string values for itemType.
 */
package com.quarania.calistar.request

/**
 * 发布评论功能
 * itemType   MOMENTS_DYNAMIC 帖子回复
 * itemType 　ARTICLE 文章回复
 */
data class ReqComment (
    var content: String? = null,
    var imageUrl: String? = null,
    var itemId: String? = null,
    var itemType: String? = null
) {

    companion object{
        const val TYPE_MOMENT = "MOMENTS_DYNAMIC"
        const val TYPE_ARTICLE = "ARTICLE"
    }
}
