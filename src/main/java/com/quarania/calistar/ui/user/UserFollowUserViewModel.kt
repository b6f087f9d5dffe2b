/*
 * Fetches the users that a given user follows, twenty per page, for the id under "id" in params.
 * Each page number comes from the list base class. Each response becomes a page model of its user
 * list or an error Single carrying a message.
 */
package com.quarania.calistar.ui.user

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

class UserFollowUserViewModel : BaseListViewModel<SearchUser>() {
    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<SearchUser>> {
        return Api.getUserFollowUserList(params["id"], page = currentPage, pageSize = 20)
            .flatMap { resp ->
                if (resp.isSuccessful) {
                    // Treats an empty successful body as a new SearchUserBean built by reflection,
                    // keeping the map step's input non-null.
                    Single.just(resp.body() ?: SearchUserBean::class.java.newInstance())
                } else {
                    // Uses the message parsed from the error JSON, "出错了" if it is null, or "网络异常"
                    // when no error body exists.
                    resp.errorBody()?.string()?.let {
                        Single.error(MxHttpException(Gson().fromJson(it, ErrorBody::class.java).message ?: "出错了"))
                    } ?: Single.error(MxHttpException("网络异常"))
                }
            }.map { PageModel<SearchUser>(list = it.data_user_list) }
    }
}
