/*
 * Loads one page of home-feed moments for a paged list. A successful response yields its body,
 * while a failed one becomes an MxHttpException carrying the server's message. Each moment is then
 * prepared with initData, and the list is wrapped in a PageModel.
 */
package com.quarania.calistar.ui.home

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

import java.util.HashMap

class HomeMomentListViewModel : BaseListViewModel<Moment>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Moment>> {
        // The page size is fixed at 10. currentPage is passed straight through as the page number.
        return Api.getHomeMoments(currentPage, 10)
                //避免转json时闪退
                .flatMap {
                    if (it.isSuccessful) {
                        // A successful response with a null body falls back to a MyMomentBean
                        // created by reflection through its no-arg constructor, so the map step
                        // below still gets a bean.
                        Single.just(it.body() ?: MyMomentBean::class.java.newInstance())
                    } else {
                        // A missing error payload gives the generic network error. An exception
                        // thrown by Gson inside flatMap also surfaces as an error of the Single.
                        val body = it.errorBody()?.string()
                        if (body == null) {
                            Single.error(MxHttpException("网络异常"))
                        } else {
                            val errorBody = Gson().fromJson(body, ErrorBody::class.java)
                            // The message falls back to a generic text when the parsed ErrorBody
                            // has no message.
                            Single.error(MxHttpException(errorBody.message ?: "出错了"))
                        }
                    }
                }
                .map {
                    // Every moment gets initData before the page is built, so the list only ever
                    // sees prepared items.
                    it.data_dynamic_list.forEach {
                        it.initData()
                    }
                    PageModel(it.data_dynamic_list)
                }

    }
}
