/*
 * Three mutable slots for a brand, series and model, each null by default.
 */
package com.quarania.calistar.ui.brand

class SelectState(
    var selectBrand: SelectBrand? = null,
    var selectSeries: SelectSeries? = null,
    var selectModel: SelectCarModel? = null
)
