/*
 * Loads one page of the fan list for BaseListViewModel. It asks Api for page currentPage with 20
 * items, turns a successful response into its body and a failed one into an MxHttpException, and
 * wraps data_user_list in a PageModel.
 */
package com.quarania.calistar.ui.mine

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.search.adapter.SearchUser
import com.quarania.calistar.ui.search.adapter.SearchUserBean
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single

class FansUserViewModel : BaseListViewModel<SearchUser>() {

    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<SearchUser>> {
        return Api.getFansUserList(
            currentPage,
            20
        )
            .flatMap {
                if (it.isSuccessful) {
                    // A success with no body yields a new SearchUserBean made by reflection, so
                    // the later map gets an object instead of null.
                    Single.just(it.body() ?: SearchUserBean::class.java.newInstance())
                } else {
                    //加载错误
                    val error = it.errorBody()
                        ?.string() ?: return@flatMap Single.error(MxHttpException("网络异常"))
                    val errorBody = Gson().fromJson(error, ErrorBody::class.java)
                    // The server's message becomes the exception text, with a generic fallback
                    // when it is null.
                    Single.error(MxHttpException(errorBody.message ?: "出错了"))
                }
            }
            .map { PageModel(it.data_user_list) }
    }
}
