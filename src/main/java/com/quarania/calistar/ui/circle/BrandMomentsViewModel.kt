/*
 * Loads one page of a brand's moments for a paged list by asking Api for page currentPage with 20
 * items and the params "id" entry. A failed HTTP response becomes an MxHttpException error. On
 * success, initData runs on every moment before the list is wrapped in a PageModel.
 */
package com.quarania.calistar.ui.circle

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.circle.adapter.Moment
import com.quarania.calistar.ui.circle.adapter.MyMomentBean
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single

class BrandMomentsViewModel : BaseListViewModel<Moment>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Moment>> {
        return Api.getBrandMoments(currentPage, 20, params["id"])
            .flatMap {
                // A non-success response ends as an error: the error body is parsed as ErrorBody
                // and its message used, with 出错了 when the message is null and 网络异常 when there is
                // no error body; malformed JSON throws inside flatMap and also ends as an error.
                if (!it.isSuccessful) {
                    it.errorBody()?.string()?.let { s ->
                        val errorBody = Gson().fromJson(s, ErrorBody::class.java)
                        Single.error(MxHttpException(errorBody?.message ?: "出错了"))
                    } ?: Single.error(MxHttpException("网络异常"))
                } else {
                    // A success with no body falls back to a MyMomentBean built through its
                    // no-argument constructor, so the map step does not meet a null.
                    Single.just(it.body() ?: MyMomentBean::class.java.newInstance())
                }
            }
            .map {
                it.data_dynamic_list.forEach { moment ->
                    moment.initData()
                }
                PageModel(it.data_dynamic_list)
            }
    }
}
