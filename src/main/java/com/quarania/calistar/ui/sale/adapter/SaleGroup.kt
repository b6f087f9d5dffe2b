package com.quarania.calistar.ui.sale.adapter

/**
 * Field names mirror the server's JSON keys, so renaming one breaks parsing. Every value,
 * including counts, prices and 0/1 flags, is kept as a String.
 */
data class SaleGroup(
    val data_activity_car_id: String, //车源id
    val data_activity_id: String, //活动id
    val data_activity_price: String,//拼团价格
    val data_brand_name: String, //品牌名称
    val data_car_id: String, //车系id
    val data_cover_image_url: String, //封面图片
    val data_guide_price: String,// 指导价
    val data_join_group_count: String,//已加入拼团数量
    val data_model_name: String, //车型名称
    val data_price_postfix: String,//价格后缀
    val data_price_prefix: String,//价格前缀
    val data_series_name: String, //车系名称
    val data_join_group_status: String,//是否参与拼团 0：否 1：是
    val data_is_group: String //是否团车 0：否 1：是
)
