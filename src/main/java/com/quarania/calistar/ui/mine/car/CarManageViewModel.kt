/*
 * Supplies one page of the user's cars to the base list, 20 per request. An HTTP failure becomes
 * an MxHttpException whose message comes from the parsed error body, or from fixed text when no
 * message is available. A successful body's data_my_car_list is wrapped in a PageModel.
 */
package com.quarania.calistar.ui.mine.car

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.mine.adapter.Car
import com.quarania.calistar.ui.mine.adapter.CarBean
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single
import java.util.HashMap

class CarManageViewModel : BaseListViewModel<Car>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Car>> {
        return Api.getMineCar(currentPage, 20).flatMap {
            if (it.isSuccessful) {
                // A success with a null body is replaced by a CarBean built through reflection,
                // which needs a no-argument constructor.
                Single.just(it.body() ?: CarBean::class.java.newInstance())
            } else {
                val str = it.errorBody()?.string()
                if (str == null) {
                    Single.error(MxHttpException("网络异常"))
                } else {
                    // A null message falls back to fixed text; if Gson throws on a malformed body,
                    // the exception becomes the Single's error.
                    val msg = Gson().fromJson(str, ErrorBody::class.java).message ?: "出错了"
                    Single.error(MxHttpException(msg))
                }
            }
        }.map {
            PageModel(it.data_my_car_list)
        }
    }
}
