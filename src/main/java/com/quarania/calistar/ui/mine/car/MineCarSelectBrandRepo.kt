/*
 * Loads car brands, series and models through Api and turns each response list into the Select
 * types used by ISelectBrandRepo. All three methods take the same path: flatMap turns the HTTP
 * response into either its body list or an MxHttpException error. Then map converts each item. The
 * calls share no state, so they can run in any order.
 */
package com.quarania.calistar.ui.mine.car

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.brand.ISelectBrandRepo
import com.quarania.calistar.ui.brand.SelectBrand
import com.quarania.calistar.ui.brand.SelectCarModel
import com.quarania.calistar.ui.brand.SelectSeries
import com.quarania.calistar.ui.brand.SelectSeriesType
import com.mx.draberex.net.MxHttpException

import io.reactivex.Single

class MineCarSelectBrandRepo : ISelectBrandRepo {

    /**
     * 获取品牌列表
     */
    override fun getBrandList(): Single<List<SelectBrand>> {
        return Api.getCarBrand()
            .flatMap {
                // A successful response with a null body still succeeds and emits an empty list,
                // not an error.
                if (it.isSuccessful) {
                    Single.just(it.body() ?: listOf())
                } else {
                    // If there is no error body, return@flatMap ends early with a generic network
                    // error. Otherwise the error text is parsed from JSON as ErrorBody.
                    val error =
                        Gson().fromJson(it.errorBody()?.string() ?: return@flatMap Single.error<List<CarBrand>>(
                            MxHttpException("网络异常")
                        ), ErrorBody::class.java)
                    // A null message in the parsed ErrorBody falls back to a generic message.
                    Single.error<List<CarBrand>>(MxHttpException(error.message ?: "出错了"))
                }
            }
            .map { list ->
                list.map {
                    // Each brand keeps only its id, data_name_cn, image URL and first letter, in
                    // that constructor order.
                    SelectBrand(it.data_id, it.data_name_cn, it.data_image_url,
                        it.data_first_letter)
                }
            }
    }

    /**
     * 获取车系列表
     * @param brandId 品牌id
     */
    override fun getSeriesList(brandId: String): Single<List<SelectSeriesType>> {
        return Api.getCarSeries(brandId)
            .flatMap {
                if (it.isSuccessful) {
                    Single.just(it.body() ?: listOf())
                } else {
                    // The error handling matches getBrandList, typed for CarSeriesType lists.
                    val error =
                        Gson().fromJson(it.errorBody()?.string() ?: return@flatMap Single.error<List<CarSeriesType>>(
                            MxHttpException("网络异常")
                        ), ErrorBody::class.java)
                    Single.error<List<CarSeriesType>>(MxHttpException(error.message ?: "出错了"))
                }
            }
            .map { list ->
                list.map {
                    // Groups keep their order. Each nested series is reduced to id and
                    // data_name_cn.
                    SelectSeriesType(it.data_series_type,
                        it.data_series_list.map { series ->
                            SelectSeries(series.data_id, series.data_name_cn)
                        })
                }
            }
    }

    /**
     * 获取车型列表
     * @param seriesId 车系id
     */
    override fun getModelList(seriesId: String): Single<List<SelectCarModel>> {
        return Api.getCarModel(seriesId)
            .flatMap {
                if (it.isSuccessful) {
                    Single.just(it.body() ?: listOf())
                } else {
                    val error =
                        Gson().fromJson(it.errorBody()?.string() ?: return@flatMap Single.error<List<CarModel>>(
                            MxHttpException("网络异常")
                        ), ErrorBody::class.java)
                    Single.error<List<CarModel>>(MxHttpException(error.message ?: "出错了"))
                }
            }
            .map { list ->
                list.map {
                    // Models carry only id and data_name_cn into SelectCarModel.
                    SelectCarModel(it.data_id, it.data_name_cn)
                }
            }
    }

}
