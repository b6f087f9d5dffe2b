/*
 * Holds group-creation request values as mutable nullable strings, each null until set.
 */
package com.quarania.calistar.request

data class ReqCreateGroup(
    var payContactName: String? = null,
    var payContactPhone: String? = null,
    var activityId: String? = null,
    var activityCarSourceId: String? = null,
    var carSourceId: String? = null,
    var carAmount: String? = null
)
