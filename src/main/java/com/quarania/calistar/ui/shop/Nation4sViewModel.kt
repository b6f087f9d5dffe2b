/*
 * Turns one page request from the shared list base into a shop-list API call, with a fixed page
 * size of 20. The port, brand and keywords params are null until first set, and "" after they are
 * reset.
 */
package com.quarania.calistar.ui.shop

import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.shop.adapter.Simple4s
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage

import io.reactivex.Single

import java.util.HashMap

class Nation4sViewModel : BaseListViewModel<Simple4s>() {

    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<Simple4s>> {
        val brand = params["brand"]
        val port = params["port"]
        val keywords = params["keywords"]
        // The parameter order is page, size, port, brand, keywords. parsePage converts the
        // response into the MxPage that the base list expects.
        return Api.getShopList(currentPage, 20, port, brand, keywords)
            .parsePage()
    }
}
