/*
 * Fields for one brand row: names, series id and image URL.
 */
package com.quarania.calistar.ui.home.adapter

data class HomeBrand(
    val data_brand_name: String,
    val data_image_url_app: String,
    val data_series_id: String,
    val data_series_name: String
)
