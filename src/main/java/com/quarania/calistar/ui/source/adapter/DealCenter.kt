/*
 * Plain record for one deal center; CenterAdapter shows its name, address and type.
 */
package com.quarania.calistar.ui.source.adapter

data class DealCenter(
        val data_address: String,
        val data_contact_name: String,
        val data_contact_phone: String,
        val data_type: String,
        val data_warehouse_name: String
)
