/*
 * Requests a page of 20 shop videos for the "id" param and converts the response with parsePage.
 */
package com.quarania.calistar.ui.shop

import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.shop.adapter.ShopVideo
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single
import java.util.HashMap

class ShopVideoViewModel : BaseListViewModel<ShopVideo>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<ShopVideo>> {
        // This is null if the key is absent; ShopVideoFragment always puts it, possibly as "".
        val id = params["id"]
        return Api.getShopVideo(currentPage, 20, id)
            .parsePage()
    }
}
