/*
 * Supplies pages of recommended moment groups, twenty per request, to the shared list base. An
 * HTTP result is normalized first. A successful body continues, and a null body is replaced by an
 * empty bean. A failed call turns into an MxHttpException with the server's message or a fixed
 * fallback. The surviving bean's data_moments_list is then wrapped in a PageModel for the list.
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

class RecommendMomentGroupViewModel : BaseListViewModel<MomentGroupItem>() {

    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<MomentGroupItem>> {
        // currentPage is forwarded as given and the page size stays at 20.
        return Api.getRecommendMomentGroup(currentPage, 20)
            .flatMap { response ->
                if (response.isSuccessful) {
                    // An empty successful body yields a reflectively built MomentGroupItemBean, so
                    // the page mapping below still receives an object.
                    return@flatMap Single.just(
                        response.body() ?: MomentGroupItemBean::class.java.newInstance()
                    )
                } else {
                    // A failure without readable error text ends with the first fixed message and
                    // skips parsing.
                    val error = response.errorBody()?.string()
                        ?: return@flatMap Single.error<MomentGroupItemBean>(
                            MxHttpException(
                                "网络异常"
                            )
                        )
                    // Malformed JSON makes Gson throw inside flatMap, which RxJava turns into the
                    // Single's error. A missing message falls back to the second fixed text.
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
