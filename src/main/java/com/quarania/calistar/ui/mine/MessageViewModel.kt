/*
 * Loads system messages for a paged list. Each request asks the API for page currentPage with 20
 * items and turns an HTTP failure into an MxHttpException carrying the server's message. The
 * notice list is then wrapped in a PageModel for BaseListViewModel.
 */
package com.quarania.calistar.ui.mine

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.mine.adapter.SystemMsg
import com.quarania.calistar.ui.mine.adapter.SystemMsgBean
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single

class MessageViewModel : BaseListViewModel<SystemMsg>() {

    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<SystemMsg>> {
        return Api.getSystemMsg(currentPage, 20).flatMap {
            if (it.isSuccessful) {
                // A successful response with no body falls back to an empty SystemMsgBean built by
                // reflection, so the map step still runs.
                Single.just(it.body() ?: SystemMsgBean::class.java.newInstance())
            } else {
                // The error body is read once as a string. If there is none, a generic network
                // error is raised; otherwise the message field of the parsed ErrorBody is used,
                // with a generic fallback when it is null.
                val ebString = it.errorBody()?.string()
                if (ebString == null) {
                    Single.error(MxHttpException("网络异常"))
                } else {
                    val eb = Gson().fromJson(ebString, ErrorBody::class.java)
                    val message = eb.message ?: "出错了"
                    Single.error(MxHttpException(message))
                }
            }
        }.map {
            PageModel(it.data_notice_list)
        }
    }
}
