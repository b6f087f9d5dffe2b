/*
 * Supplies the brand-selection screen with shop brands, while the series and model lookups always
 * return empty lists. The network response is unwrapped by hand, turning HTTP failures into
 * errors, and each brand is then mapped to a SelectBrand.
 */
package com.quarania.calistar.ui.shop

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.brand.ISelectBrandRepo
import com.quarania.calistar.ui.brand.SelectBrand
import com.quarania.calistar.ui.brand.SelectCarModel
import com.quarania.calistar.ui.brand.SelectSeriesType
import com.mx.draberex.net.MxHttpException
import io.reactivex.Single

class ShopSelectBrandRepo : ISelectBrandRepo {

    override fun getBrandList(): Single<List<SelectBrand>> {
        // A successful response with no body yields an empty list, not an error.
        return Api.getShopBrand(null).flatMap { response ->
            if (response.isSuccessful) Single.just(response.body() ?: listOf())
            else {
                val message = response.errorBody()?.string()
                // With no error body, the error carries a fixed fallback message. Otherwise the
                // body is parsed as JSON and its message is used, with a second fallback when that
                // field is null.
                if (message == null) Single.error(MxHttpException("网络异常"))
                else {
                    val errorBody = Gson().fromJson(message, ErrorBody::class.java)
                    Single.error(MxHttpException(errorBody.message ?: "出错了"))
                }
            }
        }.map { list ->
            list.map {
                // Only the id, Chinese name, app image URL and first letter are kept.
                SelectBrand(
                    it.data_id,
                    it.data_name_cn, it.data_image_url_app, it.data_first_letter
                )
            }
        }
    }

    override fun getSeriesList(brandId: String): Single<List<SelectSeriesType>> =
        Single.just(emptyList())

    override fun getModelList(seriesId: String): Single<List<SelectCarModel>> =
        Single.just(emptyList())
}
