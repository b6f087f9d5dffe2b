/*
 * Holds a live page's navigation data and categories, with a selection that defaults to the first
 * category.
 */
package com.quarania.calistar.ui.live.model

data class LivePageState(
    val portId: String,
    val navId: String,
    val navName: String,
    val liveGroupType: String,
    val isLiveGroup: Int,
    val isSecondLevel: Int,
    val shopCategoryList: List<ShopCategory>,

) {
    /**
     * As a body property, copy() and equals ignore the selection.
     */
    private var _selectCategory: ShopCategory? = null
    var selectCategory: ShopCategory?
        get() = _selectCategory ?: shopCategoryList.getOrNull(0).also {
            _selectCategory = it
        }
        set(value) {
            _selectCategory = value
        }
}
