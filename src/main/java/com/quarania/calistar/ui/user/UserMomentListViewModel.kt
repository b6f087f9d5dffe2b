/*
 * Loads one page of a user's moments, twenty per page, for the shared list view model. Failed
 * replies become MxHttpException errors, and each moment is prepared before the page is wrapped in
 * a PageModel.
 */
package com.quarania.calistar.ui.user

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

class UserMomentListViewModel : BaseListViewModel<Moment>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Moment>> {
        return Api.getUserMoment(currentPage, 20, params["id"])
            .flatMap {
                if (it.isSuccessful) {
                    // A successful reply with no body gives a fresh empty bean made by reflection
                    // instead of failing.
                    Single.just(it.body() ?: MyMomentBean::class.java.newInstance())
                } else {
                    // The server's error message is used when the error body parses and has one;
                    // with no error body a fixed network message is used.
                    it.errorBody()?.string()?.let { json ->
                        val errorBody = Gson().fromJson<ErrorBody>(json, ErrorBody::class.java)
                        Single.error<MyMomentBean>(MxHttpException(errorBody.message ?: "出错了"))
                    } ?: Single.error(MxHttpException("网络异常"))
                }
            }
            .map {
                // initData runs on every moment before the page is built, so the list only
                // receives prepared items.
                it.data_dynamic_list.forEach {moment ->
                    moment.initData()
                }
                PageModel(it.data_dynamic_list)
            }
    }
}
