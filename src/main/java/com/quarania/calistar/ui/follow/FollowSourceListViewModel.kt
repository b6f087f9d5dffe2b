/*
 * Supplies pages of followed car sources for BaseListViewModel. It requests page currentPage with
 * a page size of 20 from Api. A successful response yields its body, and a failed one becomes an
 * MxHttpException carrying the server's message. The body's data_model_list is then wrapped in a
 * PageModel.
 */
package com.quarania.calistar.ui.follow

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.SimpleCar
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single

class FollowSourceListViewModel : BaseListViewModel<SimpleCar>() {

    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<SimpleCar>> {
        return Api
                .getFollowSourceList(currentPage, 20)
                .flatMap { response ->
                    if (response.isSuccessful) {
                        // A successful response with no body becomes a reflectively created empty
                        // FollowSourceBean, so the chain emits a value instead of null.
                        Single.just(response.body() ?: FollowSourceBean::class.java.newInstance())
                    } else {
                        // With no error body the fixed network message is emitted; otherwise the
                        // body is parsed as ErrorBody, and its message or a fixed fallback text is
                        // used.
                        val errorStr = response.errorBody()?.string()
                                ?: return@flatMap Single.error<FollowSourceBean>(MxHttpException("网络异常"))
                        val error = Gson().fromJson<ErrorBody>(errorStr, ErrorBody::class.java)
                        val msg = error.message ?: "出错了"
                        Single.error(MxHttpException(msg))
                    }
                }
                .map { PageModel(it.data_model_list) }

    }

}
