/*
 * Supplies pages of articles to the shared list logic by fetching 20 items per page for the
 * requested type and the current port.
 */
package com.quarania.calistar.ui.article

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.utils.LocationHelper
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage

import io.reactivex.Single

class ArticleListViewModel : BaseListViewModel<Article>() {
    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<Article>> {
        return Api.getArticleList(currentPage, 20, params["type"], LocationHelper.currentPortId)
            .flatMap {
                // A successful response with an empty body becomes an empty ArticleBean, so the
                // page shows no items instead of failing.
                if (it.isSuccessful) {
                    Single.just(it.body() ?: ArticleBean(listOf(), listOf()))
                } else {
                    // Failures surface the server's ErrorBody message, falling back to a fixed
                    // default text when it has none, or to a network error when there is no error
                    // body.
                    it.errorBody()?.string()?.let { msg ->
                        Single.error<ArticleBean>(
                            MxHttpException(
                                Gson()
                                    .fromJson(msg, ErrorBody::class.java)
                                    .message ?: "出错了"
                            )
                        )
                    } ?: Single.error(MxHttpException("网络异常"))
                }
            }
            .map {
                PageModel(it.data_article_list)
            }
    }
}
