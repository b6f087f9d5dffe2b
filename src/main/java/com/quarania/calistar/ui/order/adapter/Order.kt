/*
 * Holds one order record for the order list, with every field stored as a non-null String apart
 * from one list of strings. OrderAdapter reads only some of these fields to fill each row.
 */
package com.quarania.calistar.ui.order.adapter

/**
 * Flag-like fields such as data_is_show_cancel and data_is_show_payment are kept as strings, not
 * booleans. Each field must be supplied when an Order is built.
 */
data class Order(
    val data_brand_name: String,
    val data_car_amount: String,
    val data_car_type: String,
    val data_cover_image_url: String,
    val data_currency: String,
    val data_earnest: String,
    val data_external_color: String,
    val data_interior_color: String,
    val data_invoice_status: String,
    val data_is_platform_protection: String,
    val data_is_show_cancel: String,
    val data_is_show_payment: String,
    val data_model_name: String,
    val data_order_type: String,
    val data_out_trade_no: String,
    val data_payment_amount: String,
    val data_payment_time: String,
    val data_price: String,
    val data_price_postfix: String,
    val data_price_prefix: String,
    val data_series_name: String,
    val data_source_region: String,
    val data_source_type: String,
    val data_special_car_type_list: List<String>,
    val data_title: String
)
