/*
 * Turns a Retrofit Response into a Single for use in flatMap. A successful response emits its
 * body, and a failed one fails with an MxHttpException carrying the server's message.
 */
package com.quarania.calistar.ui.home

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.mx.draberex.net.MxHttpException
import io.reactivex.Single
import io.reactivex.functions.Function
import retrofit2.Response

class ResponseToSingle<T> : Function<Response<T>, Single<T>> {
    override fun apply(it: Response<T>): Single<T> {
        if (it.isSuccessful) {
            @Suppress("UNCHECKED_CAST")
            val data = it.body() ?: emptyList<Any>() as T
            return Single.just(data)
        } else {
            val errorBody = it.errorBody()?.string()
                ?: return Single.error(MxHttpException("网络异常"))
            // The error body is parsed from JSON into ErrorBody, and a null message falls back to
            // the fixed text. A parse failure throws inside apply, which flatMap delivers as
            // onError.
            val error = Gson().fromJson(errorBody, ErrorBody::class.java)
            return Single.error(MxHttpException(error.message ?: "出错了"))
        }
    }
}
