/*
 * Immutable data class pairing an out-trade number with an order-info string.
 */
package com.quarania.calistar.model

data class AliPayBean(val data_out_trade_no: String,
                      val data_order_info: String)
