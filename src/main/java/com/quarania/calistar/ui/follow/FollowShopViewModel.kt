/*
 * Supplies the followed-shop list to the paged-list base class, 20 shops per page. HTTP failures
 * become MxHttpException errors carrying the server's message where one can be read.
 */
package com.quarania.calistar.ui.follow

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

import java.util.HashMap

class FollowShopViewModel : BaseListViewModel<Simple4s>() {

    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Simple4s>> {
        return Api.getFollowShopList(currentPage, 20)
            .flatMap { response ->
                if (response.isSuccessful) {
                    // A successful response with no body falls back to a freshly constructed
                    // SearchShop, so the mapping below still gets an object.
                    Single.just(response.body() ?: SearchShop::class.java.newInstance())
                } else {
                    val bodyStr = response.errorBody()?.string()
                    // Without an error body there is nothing to parse, so a generic network
                    // message is used; otherwise the JSON ErrorBody message is preferred, with a
                    // generic fallback when it is null.
                    if (bodyStr == null) {
                        Single.error(MxHttpException("网络异常"))
                    } else {
                        val errorBody = Gson().fromJson<ErrorBody>(bodyStr, ErrorBody::class.java)
                        Single.error(MxHttpException(errorBody.message ?: "出错了"))
                    }
                }
            }
            .map {
                // Only the shop list from the body is kept, wrapped as the page object the base
                // class expects.
                PageModel(it.data_shop_list)
            }
    }
}
