package com.quarania.calistar.request

/**
 * @desc 发布动态
 *
 */
data class ReqMoment(
        var title: String? = null,
        //描述
        var momentsName: String? = null,
        //品牌ID
        var brandId: String? = null,
        //系列ID
        var seriesId: String? = null,
        //图片地址
        var coverImageUrl: String? = null,
        //视频地址
        var url: String? = null,
        //话题ID
        var topicId: String? = null
)
