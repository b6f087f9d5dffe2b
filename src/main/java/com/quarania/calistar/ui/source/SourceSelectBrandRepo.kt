/*
 * Loads brand and series choices from Api, filtered by the category and port given at
 * construction, and reshapes them into the ISelectBrandRepo models. Both lookups follow the same
 * path: the HTTP response is unwrapped in flatMap, then each item is mapped into a Select model. A
 * successful response emits its body, or an empty list if the body is null. A failed response
 * becomes an MxHttpException, using the message from the parsed ErrorBody JSON or a fixed fallback
 * text.
 */
package com.quarania.calistar.ui.source

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.SeriesType
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.brand.ISelectBrandRepo
import com.quarania.calistar.ui.brand.SelectBrand
import com.quarania.calistar.ui.brand.SelectCarModel
import com.quarania.calistar.ui.brand.SelectSeries
import com.quarania.calistar.ui.brand.SelectSeriesType
import com.mx.draberex.net.MxHttpException

import io.reactivex.Single

/**
 * categoryId and portId may be null and are passed unchanged to every Api call.
 */
class SourceSelectBrandRepo(
    val categoryId: String?,
    val portId: String?
) : ISelectBrandRepo {
    override fun getBrandList(): Single<List<SelectBrand>> {
        return Api.getSelectBrand(categoryId, portId)
            // Unwrap the HTTP response, turning error bodies into MxHttpException
            .flatMap {
                if (it.isSuccessful) {
                    // A null body becomes an empty list, so the map step below emits an empty
                    // selection rather than failing.
                    Single.just(it.body() ?: emptyList())
                } else {
                    val errorString = it.errorBody()?.string()
                    if (errorString == null) {
                        // The error's type parameter matches the success branch so both branches
                        // of flatMap produce the same Single type.
                        Single.error<List<SourceBrand>>(MxHttpException("\u7f51\u7edc\u5f02\u5e38"))
                    } else {
                        // If the error text is not valid JSON, Gson throws inside flatMap, and
                        // RxJava delivers that exception as the Single's error instead.
                        val errorObj: ErrorBody = Gson().fromJson(errorString, ErrorBody::class.java)
                        // A parsed ErrorBody with a null message falls back to a second fixed
                        // text.
                        Single.error<List<SourceBrand>>(MxHttpException(errorObj.message ?: "\u51fa\u9519\u4e86"))
                    }
                }
            }
            .map { ls ->
                ls.map {
                    // Arguments are positional: id, Chinese name, image URL, then first letter.
                    SelectBrand(
                        it.data_id,
                        it.data_name_cn,
                        it.data_image_url,
                        it.data_first_letter
                    )
                }
            }
    }

    override fun getSeriesList(brandId: String): Single<List<SelectSeriesType>> {
        return Api.getSelectSeries(brandId, categoryId, portId)
            // Unwrap the HTTP response, turning error bodies into MxHttpException
            .flatMap {
                if (it.isSuccessful) {
                    Single.just(it.body() ?: emptyList())
                } else {
                    val errorString = it.errorBody()?.string()
                    if (errorString == null) {
                        Single.error<List<SeriesType>>(MxHttpException("\u7f51\u7edc\u5f02\u5e38"))
                    } else {
                        val errorObj: ErrorBody = Gson().fromJson(errorString, ErrorBody::class.java)
                        Single.error<List<SeriesType>>(MxHttpException(errorObj.message ?: "\u51fa\u9519\u4e86"))
                    }
                }
            }
            .map { ls ->
                ls.map {
                    // Each series type keeps its nested series in their original order, reduced to
                    // id and Chinese name.
                    SelectSeriesType(it.data_series_type, it.data_series_list.map { s ->
                        SelectSeries(s.data_id, s.data_name_cn)
                    })
                }
            }
    }

    override fun getModelList(seriesId: String): Single<List<SelectCarModel>> {
        return Single.just(listOf())
    }

}
