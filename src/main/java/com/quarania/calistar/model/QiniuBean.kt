/*
 * Pairs qiniu_token with domain_name; both are var and can be reassigned.
 */
package com.quarania.calistar.model

data class QiniuBean (
     var qiniu_token: String,
     var domain_name: String
)
