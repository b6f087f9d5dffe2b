/*
 * Plain value holder for a port's name and three ids.
 */
package com.quarania.calistar.ui.home.adapter

data class ShopPortSimple(
    val data_name: String,
    val data_port_id: String,
    val data_live_group_id: String,
    val data_shop_category_id: String
)
