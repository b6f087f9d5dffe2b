/*
 * Loads a user's fans for a paged list screen. getList requests the caller's page number, twenty
 * entries per page, for the id held under "id" in params. It then turns each HTTP response into
 * either a page model of that response's user list or a failed Single.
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

class UserFansViewModel : BaseListViewModel<SearchUser>() {
    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<SearchUser>> {
        return Api.getUserFansList(params["id"], page = currentPage, pageSize = 20)
            .flatMap { resp ->
                if (resp.isSuccessful) {
                    // A successful response without a body becomes a reflectively created
                    // SearchUserBean, so the following map still receives a non-null value.
                    Single.just(resp.body() ?: SearchUserBean::class.java.newInstance())
                } else {
                    // On failure, the error body's message field becomes the exception text,
                    // falling back to "出错了" when that field is null and to "网络异常" when there is no
                    // error body.
                    resp.errorBody()?.string()?.let {
                        Single.error(MxHttpException(Gson().fromJson(it, ErrorBody::class.java).message ?: "出错了"))
                    } ?: Single.error(MxHttpException("网络异常"))
                }
            }.map { PageModel<SearchUser>(list = it.data_user_list) }
    }
}
