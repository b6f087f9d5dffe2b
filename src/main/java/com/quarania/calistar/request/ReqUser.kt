/*
 * Holds a user's profile fields, each a nullable mutable string defaulting to null, so any subset
 * may be set.
 */
package com.quarania.calistar.request

data class ReqUser(
        var age: String? = null,
        var contactPhone: String? = null,
        var nickname: String? = null,
        var selfIntroduction: String? = null,
        var sex: String? = null,
        var userAvatar: String? = null,
        var coverImageUrl: String? = null
)
