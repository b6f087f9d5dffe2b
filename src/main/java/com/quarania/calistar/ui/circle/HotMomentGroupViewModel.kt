/*
 * Supplies pages of hot moment groups for HotMomentGroupFragment. getList requests page
 * currentPage with 20 items. A failed response becomes an MxHttpException carrying the server's
 * ErrorBody message or a fixed fallback. A successful response yields the bean's data_moments_list
 * wrapped in a PageModel.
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

class HotMomentGroupViewModel : BaseListViewModel<MomentGroupItem>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<MomentGroupItem>> {
        return Api.getHotMomentGroup(currentPage, 20).flatMap { rsp ->
            if (rsp.isSuccessful) {
                // A successful response with a null body becomes a MomentGroupItemBean created by
                // reflection rather than an error.
                Single.just(rsp.body() ?: MomentGroupItemBean::class.java.newInstance())
            } else {
                val errorStr = rsp.errorBody()?.string()
                // When the error body cannot be read, a fixed message is used instead.
                if (errorStr == null) {
                    Single.error(MxHttpException("网络异常"))
                } else {
                    val errorBody = Gson().fromJson(errorStr, ErrorBody::class.java)
                    Single.error(MxHttpException(errorBody.message ?: "出错了"))
                }
            }
        }.map { bean ->
            PageModel(bean.data_moments_list)
        }
    }
}
