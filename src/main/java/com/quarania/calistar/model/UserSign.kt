/*
 * Wraps a single user signature string in an immutable data class.
 */
package com.quarania.calistar.model

data class UserSign(
        /** 用户签名 **/
        val data_user_sig: String
)
