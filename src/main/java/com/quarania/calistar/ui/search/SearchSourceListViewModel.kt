/*
 * Loads one page of car-source search results, 20 items per page. HTTP failures become
 * MxHttpException errors that carry the server's message when it can be read.
 */
package com.quarania.calistar.ui.search

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.SimpleCar
import com.quarania.calistar.model.SourceListModel
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single

class SearchSourceListViewModel : BaseListViewModel<SimpleCar>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<SimpleCar>> {
        return Api.getSourceList(currentPage, 20, params)
                .flatMap {
                    // A successful response with no body becomes an empty SourceListModel made by
                    // reflection, which needs a no-argument constructor.
                    if (it.isSuccessful) Single.just(it.body() ?: SourceListModel::class.java.newInstance())
                    else {
                        // A missing error body gives a generic network-error message. Otherwise
                        // the body is parsed as JSON ErrorBody, and a null message falls back to a
                        // generic text.
                        val errorBody = it.errorBody()?.string()
                                ?: return@flatMap Single.error(MxHttpException("网络异常"))
                        val errorModel = Gson().fromJson<ErrorBody>(errorBody, ErrorBody::class.java)
                        return@flatMap Single.error(MxHttpException(errorModel.message ?: "出错了"))
                    }
                }
                .map { PageModel(it.data_car_list) }
    }
}
