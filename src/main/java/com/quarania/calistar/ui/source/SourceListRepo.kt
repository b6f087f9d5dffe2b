/*
 * Fetches a page of source-list results through Api and turns the HTTP response into a Single. The
 * Single emits the body on success, or fails with an MxHttpException that carries a message.
 */
package com.quarania.calistar.ui.source

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.SourceListModel
import com.quarania.calistar.net.Api
import com.mx.draberex.net.MxHttpException
import io.reactivex.Single

class SourceListRepo : ISourceListRepo {
    override fun getSourceList(page: Int, size: Int, params: Map<String, String>): Single<SourceListModel> {
        return Api.getSourceList(page, 20, params).flatMap {
            if (it.isSuccessful) {
                // A null body becomes an empty model built by reflection, which needs a
                // no-argument constructor.
                Single.just(it.body() ?: SourceListModel::class.java.newInstance())
            } else {
                // With no error body, the call fails with a fixed network message. Otherwise the
                // body is parsed as ErrorBody JSON, and its message is used, or a fallback text
                // when it is null.
                val string = it.errorBody()?.string()
                    ?: return@flatMap Single.error<SourceListModel>(MxHttpException("网络异常"))
                val errorBody = Gson().fromJson(string, ErrorBody::class.java)
                Single.error<SourceListModel>(MxHttpException(errorBody.message ?: "出错了"))
            }
        }
    }
}
