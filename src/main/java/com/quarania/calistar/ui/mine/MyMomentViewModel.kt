/*
 * Loads the current user's moments page by page, 20 per request. HTTP failures become an
 * MxHttpException with the server's message, and the dynamic list is returned as a PageModel.
 */
package com.quarania.calistar.ui.mine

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

class MyMomentViewModel : BaseListViewModel<Moment>() {
    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<Moment>> {
        return Api.getMyMoment(currentPage, 20).flatMap {
            if (it.isSuccessful) {
                // A successful but empty body yields a MyMomentBean built by reflection, so the
                // map step still runs.
                Single.just(it.body() ?: MyMomentBean::class.java.newInstance())
            } else {
                val ebString = it.errorBody()?.string()
                if (ebString == null) {
                    Single.error(MxHttpException("网络异常"))
                } else {
                    val eb = Gson().fromJson(ebString, ErrorBody::class.java)
                    val message = eb.message ?: "出错了"
                    Single.error(MxHttpException(message))
                }
            }
        }.map {
            // initData runs on every moment before the page is built, so each item is prepared
            // before BaseListViewModel receives it.
            it.data_dynamic_list.forEach {
                it.initData()
            }

            PageModel(it.data_dynamic_list)
        }
    }
}
