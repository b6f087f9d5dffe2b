/*
 * Holds one order as fifteen Strings linking activity, car and trade number with display names,
 * prices, group count and a cover image.
 */
package com.quarania.calistar.ui.mine.adapter

/**
 * Prices, counts and the created time are Strings, so math or sorting needs parsing first.
 */
data class GroupOrder(
    val data_activity_car_id: String,
    val data_activity_id: String,
    val data_activity_price: String,
    val data_brand_name: String,
    val data_car_id: String,
    val data_cover_image_url: String,
    val data_created_time: String,
    val data_guide_price: String,
    val data_id: String,
    val data_join_group_count: String,
    val data_model_name: String,
    val data_out_trade_no: String,
    val data_price_postfix: String,
    val data_price_prefix: String,
    val data_series_name: String
)
