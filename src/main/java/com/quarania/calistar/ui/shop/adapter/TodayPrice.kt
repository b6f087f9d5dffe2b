/*
 * Holds one car series price entry shown by TodayPriceAdapter; the price range is displayed as
 * given.
 */
package com.quarania.calistar.ui.shop.adapter

data class TodayPrice(
    val data_cover_image_url: String,
    val data_id: String,
    val data_name: String,
    val data_price_range: String
)
