/*
 * One navigation entry with Int-typed isLiveGroup and isSecondLevel values and shop categories.
 */
package com.quarania.calistar.ui.live.model

data class LiveNav(
    val id: String,
    val nameCn: String,
    val liveGroupType: String,
    val isLiveGroup:Int,
    val isSecondLevel: Int,
    val shopCategoryList: List<ShopCategory>
)
