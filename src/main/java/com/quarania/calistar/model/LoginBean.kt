package com.quarania.calistar.model

/**
 *
 * @description  用户信息
 */
data class LoginBean(
    val data_access_token: String,
    val data_dealer_contact_phone: String,
    val data_user_id: String
)
