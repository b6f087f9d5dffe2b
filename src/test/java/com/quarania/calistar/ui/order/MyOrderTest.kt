/*
 * Checks the order list and its detail. The list reply has one order, T1, shown as "订单号: T1".
 * Tapping that row opens OrderDetailActivity, which shows the contact name from the info reply for
 * the same order.
 */
package com.quarania.calistar.ui.order

import android.content.Intent
import com.quarania.calistar.ScreenTest
import org.junit.Test

class MyOrderTest : ScreenTest() {
    @Test
    fun ordersAreListedAndOneOpensItsDetail() {
        val price = """"data_price":"30","data_price_prefix":"¥","data_price_postfix":"万""""
        val list = launch(MyOrderActivity::class.java, "/order/list" to """[{"data_out_trade_no":"T1","data_brand_name":"Audi",$price}]""",
            "/order/info" to """{"data_out_trade_no":"T1","data_buy_contact_name":"Ann",$price}""") {
            it.startActivity(Intent(it, MyOrderActivity::class.java))
        }
        tap(list.window.decorView, "订单号: T1")
        shows(next(list, OrderDetailActivity::class.java), "联系人：Ann")
    }
}
