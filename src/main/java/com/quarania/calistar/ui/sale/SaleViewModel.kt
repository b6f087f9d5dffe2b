/*
 * Supplies pages of SaleGroup for the sale list: getList reads the optional port and keywords from
 * the params map, which are null when absent, and requests page currentPage with a fixed page size
 * of 20 from Api, converting the response with parsePage.
 */
package com.quarania.calistar.ui.sale

import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.sale.adapter.SaleGroup
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage

import io.reactivex.Single

import java.util.HashMap

class SaleViewModel : BaseListViewModel<SaleGroup>() {
    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<SaleGroup>> {
        val port = params["port"]
        val keywords = params["keywords"]
        return Api.getSaleGroupList(currentPage, 20, port, keywords).parsePage()
    }
}
