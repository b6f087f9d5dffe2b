/*
 * Carries one recommended series' brand, image URL, id and name.
 */
package com.quarania.calistar.ui.start.adapter

data class RecommendSeries(
    val data_brand_name: String,
    val data_image_url_app: String,
    val data_series_id: String,
    val data_series_name: String
)
