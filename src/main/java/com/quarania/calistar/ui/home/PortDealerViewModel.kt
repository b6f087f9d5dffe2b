/*
 * Fetches dealer shops 20 per page for the "port" param, and turns the response into an MxPage
 * with parsePage.
 */
package com.quarania.calistar.ui.home

import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.home.adapter.ShowDealerShop
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage

import io.reactivex.Single

import java.util.HashMap

class PortDealerViewModel : BaseListViewModel<ShowDealerShop>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<ShowDealerShop>> {
        // params["port"] is null if the param was never put, and it is passed through as is.
        return Api.getPortDealerShop(currentPage, 20, params["port"])
                .parsePage()
    }
}
