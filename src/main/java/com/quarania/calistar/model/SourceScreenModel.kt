package com.quarania.calistar.model

//车源筛选条件
data class SourceScreenModel(
    val data_special_car_type_list: List<String>?,
    val data_external_color_list: List<String>?,
    val data_interior_color_list: List<String>?,
    val data_source_region_list: List<String>?,
    val data_vehicle_year_list: List<String>?,
    val data_sales_status_list: List<String>?,
    val data_emission_standard_list: List<String>?
)
