/*
 * Loads one page of followed-circle moments for the base list view model. getList requests a page
 * of 20, turns a failed HTTP response into an MxHttpException error, runs initData on each moment
 * and wraps the list in a PageModel.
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

class FollowCircleVideoViewModel : BaseListViewModel<Moment>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Moment>> {
        // The page size is fixed at 20, and params is not used.
        return Api.getFollowCircleVideo(currentPage, 20)
                .flatMap { rsp ->
                    if (rsp.isSuccessful) {
                        // On success with no body, a MyMomentBean is created by reflection, so the
                        // map step still gets an object.
                        Single.just(rsp.body() ?: MyMomentBean::class.java.newInstance())
                    } else {
                        val errorStr = rsp.errorBody()?.string()
                        if (errorStr == null) {
                            Single.error(MxHttpException("网络异常"))
                        } else {
                            // If the error text is not valid JSON, Gson throws inside flatMap, and
                            // RxJava passes that on as the Single's error.
                            val errorBody = Gson().fromJson(errorStr, ErrorBody::class.java)
                            Single.error(MxHttpException(errorBody?.message ?: "出错了"))
                        }
                    }
                }.map {
                    it.data_dynamic_list.forEach {moment ->
                        moment.initData()
                    }
                    PageModel(it.data_dynamic_list)
                }
    }

}
