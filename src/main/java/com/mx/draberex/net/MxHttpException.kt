/*
 * An exception that carries a message and a code. The code stays 0 unless it is assigned later,
 * and errorMsg is replaced by the given text or by the cause's message, which may be null.
 */
package com.mx.draberex.net

/**
 * 网络请求统一处理错误类型
 */
class MxHttpException : Exception {
    var errorCode = 0
    var errorMsg: String? = "未知错误"

    constructor(cause: Throwable?) : super(cause) {
        errorMsg = cause?.message
    }

    constructor(errorMsg: String?) : super(errorMsg) {
        this.errorMsg = errorMsg
    }
}
