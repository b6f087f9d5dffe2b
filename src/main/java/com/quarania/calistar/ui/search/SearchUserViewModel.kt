/*
 * Supplies one page of user-search results for the shared list base class. It requests a page for
 * the current keywords, turns HTTP failures into MxHttpException errors carrying the server's
 * message, and wraps the returned users as a page model.
 */
package com.quarania.calistar.ui.search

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

class SearchUserViewModel : BaseListViewModel<SearchUser>() {
    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<SearchUser>> {
        // Page size is fixed at 20, and keywords is null if the fragment never stored one.
        return Api.getSearchUser(currentPage, 20, params["keywords"])
            .flatMap {
                if (it.isSuccessful) {
                    // A successful response with no body becomes an empty list, so the caller gets
                    // an empty page rather than an error.
                    Single.just(it.body() ?: SearchUserBean(listOf()))
                } else {
                    // With no error body, a generic fixed message is used; otherwise the JSON is
                    // parsed as ErrorBody, falling back to a second fixed message when message is
                    // null.
                    val body = it.errorBody()?.string()
                    if (body == null) {
                        Single.error(MxHttpException("网络异常"))
                    } else {
                        Single.error(MxHttpException(Gson().fromJson(body, ErrorBody::class.java).message ?: "出错了"))
                    }
                }
            }
            .map {
                PageModel(it.data_user_list)
            }
    }
}
