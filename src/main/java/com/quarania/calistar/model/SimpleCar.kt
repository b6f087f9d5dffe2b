/*
 * Holds one car listing as an immutable record of seventeen read-only properties plus a list, with
 * no logic of its own.
 */
package com.quarania.calistar.model

/**
 * As a data class, its equals, hashCode, toString and copy cover all eighteen constructor
 * properties, and the price is kept as a String separate from its currency, prefix and postfix.
 */
data class SimpleCar(
        val data_id: String,
        val data_price: String,
        val data_currency: String,
        val data_brand_name: String,
        val data_series_name: String,
        val data_model_name: String,
        val data_source_region: String,
        val data_external_color: String,
        val data_interior_color: String,
        val data_car_type: String,
        val data_source_type: String,
        val data_is_platform_protection: Int,
        val data_cover_image_url: String,
        val data_is_image_url: String,
        val data_price_postfix: String,
        val data_price_prefix: String,
        val data_special_car_type_list: List<String>,
        val data_dealer_name: String

)
