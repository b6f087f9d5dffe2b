/*
 * Turns any Throwable into a user-facing Chinese message by checking its type in a fixed order,
 * and can wrap that message in an MxHttpException so callers get a single error type.
 */
package com.mx.draberex.net

import com.google.gson.JsonSyntaxException
import retrofit2.HttpException
import java.io.IOException

/**
 * 处理返回的错误
 */
fun handlerErrorInfo(error: Throwable): String {
    return if (error is MxHttpException) {
        error.errorMsg ?: "出错了"
    } else if (error is JsonSyntaxException) {
        "数据解析出错"
    } else if (error is NullPointerException) {
        "客户端开小差了，工程师正在修复中..."
    } else if (error is HttpException) {
        val code = error.code()
        // For example, 404 falls in 400..499 and gives the request-failed text, while 500..500
        // matches only 500, so 503 falls to the network text.
        when (code) {
            in 400..499 -> "请求失败"
            in 500..500 -> "服务异常"
            else -> "网络连接异常"
        }
    } else if (error is IOException) {
        "网络连接异常"
    } else {
        "出错了"
    }
}

@JvmName("handlerErrorInfoOf")
fun Throwable.handlerErrorInfo(): String = handlerErrorInfo(this)

fun returnErrorInfo(error:Throwable):Throwable{
    return MxHttpException(handlerErrorInfo(error))
}
