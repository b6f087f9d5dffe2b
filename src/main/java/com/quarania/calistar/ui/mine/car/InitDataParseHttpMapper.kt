/*
 * Used as the flatMap step in EditCarActivity.initData, turning a Retrofit response into a Single
 * that either succeeds or fails.
 */
package com.quarania.calistar.ui.mine.car

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.ui.mine.adapter.CarDetail
import com.mx.draberex.net.MxHttpException
import io.reactivex.Single
import io.reactivex.functions.Function
import retrofit2.Response

// Turns a car detail response into its body, or into an error carrying the server's message.
class InitDataParseHttpMapper : Function<Response<CarDetail>, Single<CarDetail>> {
    override fun apply(response: Response<CarDetail>): Single<CarDetail> {
        return if (response.isSuccessful()) {
            // A successful response with no body yields a blank CarDetail created reflectively,
            // which requires a no-argument constructor.
            Single.just(response.body() ?: CarDetail::class.java.newInstance())
        } else {
            val msg = response.errorBody()?.string()
                ?: return Single.error(MxHttpException("网络异常"))
            // The error body is parsed as ErrorBody JSON. If its message is null, a fixed fallback
            // text is used.
            val body = Gson().fromJson(msg, ErrorBody::class.java)
            Single.error(MxHttpException(body.message ?: "出错了"))
        }
    }
}
