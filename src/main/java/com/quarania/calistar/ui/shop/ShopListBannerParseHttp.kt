/*
 * Converts a shop-list banner response the same way as the brand parser: a successful response
 * emits its body, and a failed one emits an MxHttpException with the parsed server message.
 */
package com.quarania.calistar.ui.shop

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.mx.draberex.net.MxHttpException
import io.reactivex.Single
import io.reactivex.functions.Function
import retrofit2.Response

object ShopListBannerParseHttp : Function<Response<ShopListBanner>, Single<ShopListBanner>> {
    override fun apply(it: Response<ShopListBanner>): Single<ShopListBanner> {
        return if (it.isSuccessful) {
            // A null body falls back to no banners and a shop count of 0.
            Single.just(it.body() ?: ShopListBanner(listOf(), "0"))
        } else {
            // If the error body is absent, a fixed network message replaces the parsed one.
            val errorBody = it.errorBody()?.string() ?: return Single.error(MxHttpException("网络异常"))
            val error = Gson().fromJson(errorBody, ErrorBody::class.java)
            Single.error<ShopListBanner>(MxHttpException(error.message ?: "出错了"))
        }
    }

}
