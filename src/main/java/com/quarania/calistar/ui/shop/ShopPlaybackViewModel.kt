/*
 * Loads shop playback pages of twenty items each, filtered by the "id" parameter that the fragment
 * stores.
 */
package com.quarania.calistar.ui.shop

import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.shop.adapter.ShopPlayback
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single

class ShopPlaybackViewModel : BaseListViewModel<ShopPlayback>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<ShopPlayback>> {
        // If "id" was never stored, shopId is null and is passed on as null.
        val shopId = params["id"]
        return Api.getShopPlayback(currentPage, 20, shopId).parsePage()
    }

}
