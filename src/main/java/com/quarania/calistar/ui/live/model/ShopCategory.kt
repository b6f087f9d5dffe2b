/*
 * Describes one shop category, with isLiveGroup kept as an Int, as in LivePageState.
 */
package com.quarania.calistar.ui.live.model

data class ShopCategory(
    val id: String,
    val nameCn: String,
    val liveGroupType: String,
    val isLiveGroup: Int
)
