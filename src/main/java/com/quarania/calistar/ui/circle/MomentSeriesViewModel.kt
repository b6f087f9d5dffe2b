/*
 * Loads one page of moment series for the "id" param, twenty per page, and converts the HTTP
 * response into a page for the base list. flatMap turns a failed response into an MxHttpException
 * error. map then wraps the series list in a PageModel.
 */
package com.quarania.calistar.ui.circle

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.circle.adapter.MomentSeries
import com.quarania.calistar.ui.circle.adapter.MomentSeriesBean
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single
import java.util.HashMap

class MomentSeriesViewModel : BaseListViewModel<MomentSeries>() {

    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<MomentSeries>> =
        Api.getMomentSeries(currentPage, 20, params["id"])
            .flatMap {
                if (it.isSuccessful)
                    // A successful response with no body falls back to a reflectively built
                    // MomentSeriesBean, so the stream emits a page instead of an error.
                    Single.just(it.body() ?: MomentSeriesBean::class.java.newInstance())
                else
                    it.errorBody()?.string().let { errMsg ->
                        if (errMsg == null) Single.error<MomentSeriesBean>(MxHttpException("网络异常")) else Single.error<MomentSeriesBean>(
                            MxHttpException(
                                Gson().fromJson(errMsg, ErrorBody::class.java).message
                                    ?: "出错了"
                            )
                        )
                    }
            }
            .map { PageModel(it.data_series_list) }
}
