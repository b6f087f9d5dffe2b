package com.quarania.calistar.model

/**
 * The body of a failed response: the server's error code and its readable message.
 */
data class ErrorBody(var errorCode: String? = null,
                     var message: String? = null)
