/*
 * Fetches one page of group orders, 20 per page. It passes the "keywords" entry of params, or null
 * when it is absent, to getGroupOrderList, and parsePage turns the response into an MxPage.
 */
package com.quarania.calistar.ui.mine

import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.mine.adapter.GroupOrder
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single

class GroupOrderViewModel : BaseListViewModel<GroupOrder>() {
    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<GroupOrder>> {

        return Api.getGroupOrderList(
            currentPage,
            20,
            params["keywords"]
        ).parsePage()
    }
}
