/*
 * Loads one page of a topic's moments for a list screen and turns the Retrofit response into a
 * paged result. A successful response is unwrapped, a failed one becomes an MxHttpException
 * carrying the server's error message, and every moment gets initData called on it before the list
 * is wrapped in a PageModel.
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
import retrofit2.Response

class TopicMomentsViewModel : BaseListViewModel<Moment>() {
    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<Moment>> {
        return Api.getTopicMoments(
            currentPage, 20,
            params["id"],
            "2"
        )
            .flatMap { response: Response<MyMomentBean> ->
                if (response.isSuccessful) {
                    // A null body is swapped for a reflectively built MyMomentBean, which needs a
                    // no-arg constructor; the map step below then reads its data_dynamic_list.
                    Single.just(response.body() ?: MyMomentBean::class.java.newInstance())
                } else {
                    // The error body is parsed as JSON into ErrorBody; a null message falls back
                    // to a fixed text.
                    response.errorBody()?.string()?.let {
                        val errorBody = Gson().fromJson<ErrorBody>(it, ErrorBody::class.java)
                        Single.error<MyMomentBean>(MxHttpException(errorBody.message ?: "出错了"))
                    } ?: let {
                        Single.error<MyMomentBean>(MxHttpException("网络异常"))
                    }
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
