/*
 * Pairs a String data_id with data_name_cn; neither field is nullable.
 */
package com.quarania.calistar.model

data class Series(
    val data_id: String,
    val data_name_cn: String
)
