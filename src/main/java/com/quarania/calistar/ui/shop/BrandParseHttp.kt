/*
 * Maps a Retrofit brand-list response to a Single for use as a flatMap step: success emits the
 * body, and a non-2xx status emits an MxHttpException carrying the server's message.
 */
package com.quarania.calistar.ui.shop

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.ui.shop.adapter.Brand4S
import com.mx.draberex.net.MxHttpException
import io.reactivex.Single
import io.reactivex.functions.Function
import retrofit2.Response

object BrandParseHttp : Function<Response<List<Brand4S>>, Single<List<Brand4S>>> {
    override fun apply(it: Response<List<Brand4S>>): Single<List<Brand4S>> {
        return if (it.isSuccessful) {
            // A null body on success becomes an empty list rather than an error.
            Single.just(it.body() ?: emptyList())
        } else {
            // Without an error body, a fixed network message is used instead of a parsed one.
            val errorBody = it.errorBody()?.string() ?: return Single.error(MxHttpException("网络异常"))
            val error = Gson().fromJson(errorBody, ErrorBody::class.java)
            Single.error<List<Brand4S>>(MxHttpException(error.message ?: "出错了"))
        }
    }

}
