/*
 * Holds one dealer card's fields; all are non-null, so Simple4sAdapter tests emptiness rather than
 * null.
 */
package com.quarania.calistar.ui.shop.adapter

data class Simple4s(
    val data_activity_company_image_url: String,
    val data_deal_amount: String,
    val data_dealer_address: String,
    val data_dealer_name: String,
    val data_id: String,
    val data_shop_type: String
)
