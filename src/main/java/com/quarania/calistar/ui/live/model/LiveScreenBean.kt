/*
 * Links a screen's port, shop category and group type to its live group.
 */
package com.quarania.calistar.ui.live.model

data class LiveScreenBean(
    val id: String,
    val portId: String,//港口ID
    val shopCategoryId: String,
    val liveGroupType: String,

    val liveGroup: LiveLocation
)
