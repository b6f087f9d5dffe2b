/*
 * Holds one order's detail as an immutable value that carries no behaviour of its own. Every field
 * except two is a String, including the prices, amounts, time and the is_ flags, so a caller must
 * parse or compare text before doing arithmetic or branching on them. The last nine fields are
 * nullable and all earlier ones are not.
 */
package com.quarania.calistar.ui.order

/**
 * As a data class, equality, hashCode and copy cover all 45 constructor fields. The list of
 * special car types is typed List<Any>, so each element needs a type check before use.
 */
data class OrderDetail(
    val data_brand_name : String,
    val data_buy_contact_name : String,
    val data_buy_contact_phone : String,
    val data_buy_dealer_name : String,
    val data_car_amount : String,
    val data_car_type : String,
    val data_cover_image_url : String,
    val data_currency : String,
    val data_earnest : String,
    val data_external_color : String,
    val data_interior_color : String,
    val data_invoice_status : String,
    val data_is_platform_protection : String,
    val data_is_show_cancel : String,
    val data_is_show_payment : String,
    val data_is_show_protocal : String,
    val data_model_name : String,
    val data_model_param_item : String,
    val data_order_type : String,
    val data_out_trade_no : String,
    val data_pay_receipt_image_list : List<String>,
    val data_payment_amount : String,
    val data_payment_time : String,
    val data_price : String,
    val data_price_postfix : String,
    val data_price_prefix : String,
    val data_sales_contact_name : String,
    val data_sales_contact_phone : String,
    val data_sales_dealer_name : String,
    val data_series_name : String,
    val data_source_region : String,
    val data_source_type : String,
    val data_special_car_type_list : List<Any>,
    val data_title : String,
    val data_is_warranty_inspection: String,
    val data_warranty_inspection_description: String,
    val data_deliver_method: String?,
    val data_security_payment_price: String?,
    val data_deliver_warehouse_name: String?,
    val data_deliver_contact_name: String?,
    val data_deliver_contact_phone: String?,
    val data_deliver_type: String?,
    val data_collection_company: String?,
    val data_collection_bank: String?,
    val data_collection_account: String?
)
