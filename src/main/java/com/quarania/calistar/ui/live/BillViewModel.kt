/*
 * Supplies pages of Bill items to the list base class by fetching them from the API.
 */
package com.quarania.calistar.ui.live

import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.live.adapter.Bill
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage

import io.reactivex.Single

import java.util.HashMap

class BillViewModel : BaseListViewModel<Bill>() {
    override fun getList(currentPage: Int, params: HashMap<String, String?>): Single<MxPage<Bill>> {
        val type = params["type"]
        // The page size is fixed at 20, and a missing type key passes null as the type.
        return Api.getBillList(currentPage, 20, type).parsePage()
    }
}
