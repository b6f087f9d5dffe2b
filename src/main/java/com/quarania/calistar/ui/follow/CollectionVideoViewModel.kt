/*
 * Loads one page of the user's collected moments for the base list view model, always asking for
 * 20 items per page. A successful response with no body becomes an empty list. A failed response
 * becomes an MxHttpException carrying the server's message or a fallback text. Every moment runs
 * initData before the list is wrapped as a PageModel.
 */
package com.quarania.calistar.ui.follow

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

class CollectionVideoViewModel : BaseListViewModel<Moment>() {

    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Moment>> {
        // params is not read; only currentPage changes between requests.
        return Api.collectMyMoment(currentPage, 20)
                .flatMap {
                    if (it.isSuccessful) {
                        Single.just(it.body() ?: MyMomentBean(emptyList()))
                    } else {
                        val error = it.errorBody()?.string()
                        if (error == null) {
                            Single.error(MxHttpException("网络异常"))
                        } else {
                            // A null message uses the fallback text; if fromJson throws, RxJava
                            // passes that exception on as the Single's error.
                            val message = Gson().fromJson(error, ErrorBody::class.java).message
                                ?: "出错了"
                            Single.error(MxHttpException(message))
                        }
                    }
                }.map {
                    it.data_dynamic_list.forEach { moment ->
                        moment.initData()
                    }
                    PageModel(it.data_dynamic_list)
                }
    }
}
