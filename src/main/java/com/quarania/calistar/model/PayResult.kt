/*
 * Carries one string field, data_pay_out_trade_no, as a payment result.
 */
package com.quarania.calistar.model

data class PayResult(
    val data_pay_out_trade_no: String
)
