/*
 * Loads the user's moment groups page by page for the shared list base, twenty per page. Each HTTP
 * response becomes either a value or an error. A successful body goes on, and a null body is
 * replaced by an empty bean. A failed call becomes an MxHttpException that carries the server's
 * message. The bean's data_moments_list is then wrapped in a PageModel for the base class.
 */
package com.quarania.calistar.ui.circle

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.circle.adapter.MomentGroupItem
import com.quarania.calistar.ui.circle.adapter.MomentGroupItemBean
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single
import java.util.HashMap

class MyMomentGroupViewModel : BaseListViewModel<MomentGroupItem>() {

    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<MomentGroupItem>> {
        // Page size is fixed at 20 here, and currentPage comes straight from the list base.
        return Api.getMyMomentGroup(currentPage, 20)
            .flatMap { response ->
                if (response.isSuccessful) {
                    // A successful response with a null body is replaced by a bean made through
                    // its no-argument constructor, so the page mapping still has an object to
                    // read.
                    return@flatMap Single.just(
                        response.body() ?: MomentGroupItemBean::class.java.newInstance()
                    )
                } else {
                    // With no error body text, the first fixed message is returned and no JSON
                    // parsing happens.
                    val error = response.errorBody()?.string()
                        ?: return@flatMap Single.error<MomentGroupItemBean>(
                            MxHttpException(
                                "网络异常"
                            )
                        )
                    // If the text is not valid JSON, Gson throws inside flatMap, and RxJava
                    // delivers that exception as the Single's error. A parsed body with a null
                    // message falls back to the second fixed text.
                    val errorBody = Gson().fromJson(error, ErrorBody::class.java)
                    return@flatMap Single.error<MomentGroupItemBean>(
                        MxHttpException(
                            errorBody.message ?: "出错了"
                        )
                    )
                }
            }.map { b -> PageModel(b.data_moments_list) }
    }

}
