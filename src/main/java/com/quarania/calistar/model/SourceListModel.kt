/*
 * Bundles a list of SimpleCar entries with seven string lists in one read-only data class.
 */
package com.quarania.calistar.model

/**
 * No property is nullable, so every list must be supplied, even if empty.
 */
data class SourceListModel(
    val data_car_list: List<SimpleCar>,
    val data_special_car_type_list: List<String>,
    val data_external_color_list: List<String>,
    val data_interior_color_list: List<String>,
    val data_source_region_list: List<String>,
    val data_vehicle_year_list: List<String>,
    val data_sales_status_list: List<String>,
    val data_emission_standard_list: List<String>
)
