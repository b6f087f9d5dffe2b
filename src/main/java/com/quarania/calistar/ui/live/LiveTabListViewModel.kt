/*
 * Supplies pages of live streams to the base list view model. It reads filter values from the
 * request params and passes them, with a fixed page size of 20, to the live tab list endpoint.
 */
package com.quarania.calistar.ui.live

import com.quarania.calistar.model.SimpleLive
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single
import java.util.HashMap

class LiveTabListViewModel : BaseListViewModel<SimpleLive>() {

    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<SimpleLive>> {
        val portId = params["portId"]
        val type = params["type"]
        val categoryId = params["categoryId"]
        val tag = params["tag"]
        val group = params["group"]
        val keywords = params["keywords"]
        // A key missing from params is passed as null; parsePage turns the raw response into an
        // MxPage.
        return Api.getLiveTabList(currentPage, 20, tag, portId, categoryId, group, type, keywords)
            .parsePage()
    }
}
