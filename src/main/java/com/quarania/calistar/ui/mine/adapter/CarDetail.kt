/*
 * Holds one car as twelve non-null Strings: brand, series and model ids with their names, plate,
 * engine and VIN numbers, and image URLs.
 */
package com.quarania.calistar.ui.mine.adapter

data class CarDetail(
    val data_brand_id: String,
    val data_brand_name: String,
    val data_driving_license_url: String,
    val data_engine_number: String,
    val data_id: String,
    val data_license_plate_number: String,
    val data_logo_image_url: String,
    val data_model_id: String,
    val data_model_name: String,
    val data_series_id: String,
    val data_series_name: String,
    val data_vin_number: String
)
