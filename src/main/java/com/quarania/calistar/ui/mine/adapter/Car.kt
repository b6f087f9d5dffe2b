/*
 * Holds one car record as it is parsed into fields, each field kept as a string.
 */
package com.quarania.calistar.ui.mine.adapter

data class Car(
    val data_brand_id: String,
    val data_brand_name: String,
    val data_id: String,
    val data_is_default: String,
    val data_license_plate_number: String,
    val data_logo_image_url: String,
    val data_model_id: String,
    val data_model_name: String,
    val data_series_id: String,
    val data_series_name: String
)
