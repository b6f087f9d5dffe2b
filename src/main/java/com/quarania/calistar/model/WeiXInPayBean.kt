/*
 * Plain holder of the fields a payment call needs: trade number, prepay id, nonce, timestamp,
 * package, partner id, openID and signature.
 */
package com.quarania.calistar.model

class WeiXInPayBean(
        val data_out_trade_no: String,
        val data_prepay_id: String,
        val data_noncestr: String,
        val data_time_stamp: String,
        val sign: String,
        val data_package: String,
        val data_partnerId: String,
        val data_openID: String
)
