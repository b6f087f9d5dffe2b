/*
 * Loads one page of moment search results. getList queries the moment search with the keywords and
 * turns a failed response into an MxHttpException. Every returned Moment is initialised, and the
 * list is wrapped in a PageModel for the list framework.
 */
package com.quarania.calistar.ui.search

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

class SearchMomentListViewModel : BaseListViewModel<Moment>() {

    override fun getList(
        currentPage: Int,
        params: java.util.HashMap<String, String>
    ): Single<MxPage<Moment>> {
        val keywords = params["keywords"]
        return Api.getSearchMoments(currentPage, 20, "0", keywords)
            .flatMap { response ->
                if (response.isSuccessful) {
                    // A missing body yields an empty bean, so the loop below has nothing to go
                    // through.
                    Single.just(response.body() ?: MyMomentBean(listOf()))
                } else {
                    val errStr = response.errorBody()?.string()
                        ?: return@flatMap Single.error<MyMomentBean>(MxHttpException("网络异常"))
                    val bean = Gson().fromJson(errStr, ErrorBody::class.java)
                    Single.error(MxHttpException(bean.message ?: "出错了"))
                }
            }
            .map {
                // Each Moment is prepared through its own initData before the page is emitted, so
                // the list gets items that are already initialised.
                for (moment in it.data_dynamic_list) {
                    moment.initData()
                }
                PageModel(it.data_dynamic_list)
            }
    }
}
