/*
 * Supplies pages of source history to HistorySourceFragment by calling Api.getHistorySourceList. A
 * response that is not successful is turned into an MxHttpException error. A successful response
 * has its data_car_list wrapped into a PageModel page.
 */
package com.quarania.calistar.ui.history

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

import java.util.HashMap

class HistorySourceListViewModel : BaseListViewModel<SimpleCar>(){

    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<SimpleCar>> {
        // The page size is fixed at 20 and currentPage is passed straight through; params is not
        // used.
        return Api.getHistorySourceList(currentPage,20)
            .flatMap {
                // an empty body falls back to an empty model; a failed response becomes an MxHttpException
                return@flatMap if(it.isSuccessful) Single.just(it.body() ?: SourceListModel::class.java.newInstance()) else {
                    // When there is no error body to read, the error carries a fixed
                    // network-failure message.
                    val errorStr  = it.errorBody()?.string() ?: return@flatMap Single.error<SourceListModel>(MxHttpException("网络异常"))
                    // The error body is parsed as JSON into ErrorBody, and a null message falls
                    // back to a generic text.
                    val errorBody = Gson().fromJson(errorStr,ErrorBody::class.java)
                    return@flatMap Single.error<SourceListModel>(
                        MxHttpException(errorBody.message ?: "出错了"))
                }
            }
            .map {
                // Only data_car_list is kept, wrapped so it matches the MxPage return type.
                PageModel(it.data_car_list)
            }
    }
}
