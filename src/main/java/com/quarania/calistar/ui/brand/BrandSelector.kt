/*
 * Collects the options for picking a brand, and optionally a series and model, then opens
 * SelectBrandActivity. Each setter returns the same selector so calls can be chained. start sends
 * the flags and default brand as intent extras under the companion keys. The listener and the data
 * provider go through static fields on the activity instead, so a later start from another
 * selector replaces them.
 */
package com.quarania.calistar.ui.brand

import android.content.Context
import org.jetbrains.anko.startActivity

class BrandSelector(val context: Context) {

    /**
     * Series and model picking are both on by default. setSelectTarget can turn either one off.
     */
    private var selectSeries = true
    private var selectModel = true

    private var selectAllBrand = false

    private var defaultBrandId: String? = null
    private var defaultBrandName: String? = null
    private var dataProvider: ISelectBrandRepo? = null

    private var selectListener: ((SelectBrand, SelectSeries?, SelectCarModel?) -> Unit)? = null

    fun setDefaultBrand(id: String, name: String): BrandSelector {
        defaultBrandId = id
        defaultBrandName = name
        return this
    }

    fun setSelectTarget(series: Boolean, model: Boolean): BrandSelector {
        this.selectSeries = series
        this.selectModel = model
        return this
    }

    fun setSelectedListener(listener: (SelectBrand, SelectSeries?, SelectCarModel?) -> Unit): BrandSelector {
        this.selectListener = listener
        return this
    }

    /**
     * Nothing here sets the flag back to false once it is on.
     */
    fun setShowAllBrand(): BrandSelector {
        selectAllBrand = true
        return this
    }

    fun setDataProvider(provider: ISelectBrandRepo): BrandSelector {
        this.dataProvider = provider
        return this
    }

    fun start() {
        // These static fields are set before the launch so the activity can read them when it
        // starts.
        SelectBrandActivity.mResult = this.selectListener
        SelectBrandActivity.mDataProvider = this.dataProvider
        context.startActivity<SelectBrandActivity>(KEY_SELECT_SERIES to selectSeries,
                KEY_SELECT_MODEL to selectModel,
                KEY_DEFAULT_BRAND_ID to defaultBrandId,
                KEY_DEFAULT_BRAND_NAME to defaultBrandName,
                KEY_SHOW_ALL_BRAND to selectAllBrand)
    }

    companion object {
        const val KEY_SELECT_SERIES = "select_series"

        const val KEY_SELECT_MODEL = "select_model"

        const val KEY_DEFAULT_BRAND_ID = "default_brand_id"

        const val KEY_DEFAULT_BRAND_NAME = "default_brand_name"

        const val KEY_SHOW_ALL_BRAND = "all_brand"
    }
}
