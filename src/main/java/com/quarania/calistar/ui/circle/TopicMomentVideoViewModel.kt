/*
 * Loads pages of a topic's moments, 20 per request, using the "id" param put by the owning
 * fragment and "1" as the last argument, then unwraps responses into a PageModel.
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

class TopicMomentVideoViewModel : BaseListViewModel<Moment>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Moment>> =
        Api.getTopicMoments(currentPage, 20, params["id"], "1")
            .flatMap {
                if (it.isSuccessful)
                    // A null body on success becomes a new MyMomentBean made by reflection.
                    Single.just(it.body() ?: MyMomentBean::class.java.newInstance())
                else it.errorBody()?.string()?.let { content ->
                    val errorBody = Gson().fromJson(content, ErrorBody::class.java)
                    // The server's message wins, then a fixed fallback; with no error body the
                    // network-error exception is raised.
                    Single.error(MxHttpException(errorBody.message ?: "出错了"))
                } ?: Single.error(MxHttpException("网络异常"))
            }.map {
                for (moment in it.data_dynamic_list) {
                    // Each moment runs initData before the page is built.
                    moment.initData()
                }
                PageModel(it.data_dynamic_list)
            }
}
