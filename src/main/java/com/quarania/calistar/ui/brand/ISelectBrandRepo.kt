/*
 * Supplies the three levels of choice as single-result streams: brands, then series by brand id,
 * then models by series id.
 */
package com.quarania.calistar.ui.brand

import io.reactivex.Single

interface ISelectBrandRepo {

    fun getBrandList(): Single<List<SelectBrand>>

    fun getSeriesList(brandId: String): Single<List<SelectSeriesType>>

    fun getModelList(seriesId: String): Single<List<SelectCarModel>>
}
