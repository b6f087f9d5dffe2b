/*
 * Loads each page of search results, 20 items per page, filtered by the "keywords" parameter, and
 * parsePage turns the response into an MxPage.
 */
package com.quarania.calistar.ui.live

import com.quarania.calistar.model.SimpleLive
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single

class SearchLiveViewModel : BaseListViewModel<SimpleLive>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<SimpleLive>> {
        // Before any search is made, params holds no "keywords" entry, so null is passed.
        return Api.getLiveSearchList(currentPage, 20, params["keywords"])
                .parsePage()
    }
}
