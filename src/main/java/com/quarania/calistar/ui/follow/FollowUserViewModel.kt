/*
 * Supplies pages of followed users for BaseListViewModel from a request to Api with a page size of
 * 20. A successful response passes its body on. An error response becomes an MxHttpException with
 * the server message, or a fixed text when the message is missing. The body's data_user_list is
 * then wrapped in a PageModel as the page.
 */
package com.quarania.calistar.ui.follow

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

class FollowUserViewModel : BaseListViewModel<SearchUser>() {

    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<SearchUser>> {
        return Api
                .getFollowUserList(currentPage, 20)
                .flatMap { response ->
                    if (response.isSuccessful) {
                        // A missing body on success is replaced by a reflectively created empty
                        // SearchUserBean rather than passing null on.
                        Single.just(response.body() ?: SearchUserBean::class.java.newInstance())
                    } else {
                        // If there is no error body at all, the fixed network-failure message is
                        // used without parsing anything.
                        val errorStr = response.errorBody()?.string()
                                ?: return@flatMap Single.error<SearchUserBean>(MxHttpException("网络异常"))
                        val error = Gson().fromJson<ErrorBody>(errorStr, ErrorBody::class.java)
                        val msg = error.message ?: "出错了"
                        Single.error(MxHttpException(msg))
                    }
                }
                .map { PageModel(it.data_user_list) }
    }
}
