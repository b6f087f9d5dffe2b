package com.quarania.calistar.model

//启动页广告
data class StartAd(
        /** 广告 id **/
        val data_id: String,
        /** 广告图片地址 **/
        val data_image_url: String,
        /** 类型 **/
        val data_item_type: String,
        val data_item_value: String
)
