package com.quarania.calistar.ui.source

/**
 * Holds one series record's id, name, brand name and app image URL as non-null strings.
 */
data class SourceSeries(
    val data_series_id: String,
    val data_series_name: String,
    val data_brand_name: String,
    val data_image_url_app: String
)
