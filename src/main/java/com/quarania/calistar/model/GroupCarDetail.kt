/*
 * Holds a car's listing details as immutable values, with every scalar field typed as String and
 * two list fields for image strings and CarContact entries.
 */
package com.quarania.calistar.model

/**
 * As a data class, equality, hashCode, copy and toString cover all 24 constructor properties;
 * prices, counts and flag-like fields stay Strings, so any caller needing numbers or booleans must
 * parse them itself.
 */
data class GroupCarDetail(
    val data_activity_car_id: String,
    val data_activity_id: String,
    val data_activity_price: String,
    val data_brand_name: String,
    val data_car_amount: String,
    val data_car_id: String,
    val data_date_in_production: String,
    val data_emission_standard: String,
    val data_external_color: String,
    val data_guide_price: String,
    val data_image_list: List<String>,
    val data_interior_color: String,
    val data_is_join_group: String,
    val data_join_group_count: String,
    val data_model_name: String,
    val data_model_param_item: String,
    val data_price_postfix: String,
    val data_price_prefix: String,
    val data_sales_status: String,
    val data_series_name: String,
    val data_source_region: String,
    val data_business_phone_list: List<CarContact>,
    val data_is_group: String,
    val data_join_group_status: String
)
