/*
 * Loads pages of square moments for the list base class, turning each HTTP response into either a
 * MyMomentBean or an MxHttpException, then wrapping its moments in a PageModel.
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

class SquareMomentViewModel : BaseListViewModel<Moment>() {
    /**
     * The params map is not used here, and the page size is fixed at 10 moments per request.
     */
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Moment>> =
        Api.getMomentSquare(currentPage, 10, "0")
            .flatMap {
                if (it.isSuccessful)
                    // A successful response with a null body falls back to a new MyMomentBean made
                    // by reflection instead of failing the Single.
                    Single.just(it.body() ?: MyMomentBean::class.java.newInstance())
                else it.errorBody()?.string()?.let { content ->
                    val errorBody = Gson().fromJson(content, ErrorBody::class.java)
                    // The server's own message is preferred, with a fixed fallback when it has
                    // none; a missing error body skips parsing and yields the network-error
                    // exception.
                    Single.error(MxHttpException(errorBody.message ?: "出错了"))
                } ?: Single.error(MxHttpException("网络异常"))
            }.map {
                // Each moment's initData runs before the list sees it.
                for (moment in it.data_dynamic_list) {
                    moment.initData()
                }
                PageModel(it.data_dynamic_list)
            }
}
