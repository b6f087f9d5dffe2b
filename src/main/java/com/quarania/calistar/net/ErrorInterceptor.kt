/*
 * OkHttp interceptor that rewrites the body of each non-2xx response. The body is parsed as
 * ErrorBody JSON, and codes 001, 002 or 004 post a UserKickEvent on MxGlobal.bus. The parsed body
 * is then written back with the original media type. If parsing fails, an ErrorBody with code -1
 * and a network-error message is written instead. Successful responses pass through unchanged.
 */
package com.quarania.calistar.net

import com.google.gson.Gson
import com.quarania.calistar.event.UserKickEvent
import com.quarania.calistar.model.ErrorBody
import com.mx.draberex.app.MxGlobal
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 拦截错误信息
 */
class ErrorInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        if (!response.isSuccessful) {
            val mediaType = response.body()?.contentType()
            // string() reads and closes the body, so each failure path below must attach a new
            // body.
            val errorString = response.body()?.string()
            val gson = Gson()
            try {
                // A null or empty body makes fromJson return null, so reading errorCode throws and
                // the catch branch builds the -1 body.
                val errorBody = gson.fromJson(errorString, ErrorBody::class.java)
                // 这些错误码需要通知用户重新登录
                if (errorBody.errorCode == "001" || errorBody.errorCode == "002" || errorBody.errorCode == "004") {
                    MxGlobal.bus.post(
                        UserKickEvent(
                            if (errorBody.message.isNullOrEmpty()) "登录信息已失效, 请重新登录"
                            else errorBody.message!!
                        )
                    )
                }
                response = response.newBuilder()
                        .body(ResponseBody.create(mediaType, gson.toJson(errorBody)))
                        .build()
            } catch (e: Throwable) {
                val errorBody = ErrorBody()
                errorBody.errorCode = "-1"
                errorBody.message = "网络异常"
                response = response.newBuilder()
                        .body(ResponseBody.create(mediaType, gson.toJson(errorBody)))
                        .build()
            }
        }
        return response
    }
}
