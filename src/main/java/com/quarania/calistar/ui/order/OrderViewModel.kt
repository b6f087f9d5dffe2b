/*
 * Supplies pages of orders to the shared list base class by wrapping the order list API call.
 */
package com.quarania.calistar.ui.order

import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.order.adapter.Order
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage

import io.reactivex.Single

import java.util.HashMap

class OrderViewModel : BaseListViewModel<Order>() {

    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Order>> {
        // The current page is passed through with fixed arguments 20 and "1", and parsePage
        // converts the response into an MxPage.
        return Api.getOrderList(currentPage, 20, "1")
            .parsePage()
    }
}
