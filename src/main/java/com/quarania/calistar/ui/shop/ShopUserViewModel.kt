/*
 * Requests a page of 20 shop users for the "id" param and converts the response with parsePage.
 */
package com.quarania.calistar.ui.shop

import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.shop.adapter.ShopUser
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single
import java.util.HashMap

class ShopUserViewModel : BaseListViewModel<ShopUser>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<ShopUser>> {
        // This is null if the key was never put; ShopUserFragment always puts it.
        val id = params["id"]
        return Api.getShopUserList(currentPage, 20, id)
            .parsePage()
    }
}
