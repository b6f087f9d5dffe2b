/*
 * Loads pages of shops: each call asks the API for page currentPage with 20 items for
 * params["port"], and parsePage turns the response into an MxPage.
 */
package com.quarania.calistar.ui.home

import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.home.adapter.ShowDealerShop
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single
import java.util.HashMap

class ShowDealerBrandViewModel: BaseListViewModel<ShowDealerShop>() {

    /**
     * If no port parameter was put, null is passed as the port.
     */
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<ShowDealerShop>> =
        Api.getShowDealerShop(currentPage, 20, params["port"])
            .parsePage()

}
