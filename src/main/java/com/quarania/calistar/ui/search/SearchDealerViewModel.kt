/*
 * Loads one page of dealer search results. getList sends the keywords to the shop search request.
 * An HTTP failure becomes an MxHttpException that uses the server's error message when one is
 * present. The returned shop list is wrapped in a PageModel.
 */
package com.quarania.calistar.ui.search

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.SearchShop
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.shop.adapter.Simple4s
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single

class SearchDealerViewModel : BaseListViewModel<Simple4s>() {

    override fun getList(
        currentPage: Int,
        params: java.util.HashMap<String, String>
    ): Single<MxPage<Simple4s>> {
        val keywords = params["keywords"]
        return Api.getSearchShopList(currentPage, 20, keywords)
            .flatMap { response ->
                if (response.isSuccessful) {
                    // A successful response without a body yields an empty shop list, not an
                    // error.
                    Single.just(response.body() ?: SearchShop(mutableListOf()))
                } else {
                    // Without an error body there is nothing to parse, so the stream fails with a
                    // fixed message.
                    val errStr = response.errorBody()?.string()
                        ?: return@flatMap Single.error<SearchShop>(MxHttpException("网络异常"))
                    val bean = Gson().fromJson(errStr, ErrorBody::class.java)
                    Single.error(MxHttpException(bean.message ?: "出错了"))
                }
            }
            .map {
                PageModel(it.data_shop_list)
            }
    }
}
