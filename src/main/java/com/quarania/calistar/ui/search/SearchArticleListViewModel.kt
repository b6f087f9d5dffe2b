/*
 * Loads one page of article search results for the list framework. getList reads the keywords
 * parameter and requests articles for the current port. A failed HTTP response becomes an
 * MxHttpException that carries the server's message. The article list is wrapped in a PageModel.
 */
package com.quarania.calistar.ui.search

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.article.Article
import com.quarania.calistar.ui.article.ArticleBean
import com.quarania.calistar.utils.LocationHelper
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single

class SearchArticleListViewModel : BaseListViewModel<Article>() {
    override fun getList(
        currentPage: Int,
        params: java.util.HashMap<String, String>
    ): Single<MxPage<Article>> {
        // This may be null when no keyword has been set; it is passed to the request unchanged.
        val keywords = params["keywords"]
        return Api.getArticleList(currentPage, 20, null, LocationHelper.getCurrentPortId(), keywords)
            .flatMap { response ->
                if (response.isSuccessful) {
                    // A successful response without a body becomes an empty bean, so the page
                    // comes back empty instead of failing.
                    Single.just(response.body() ?: ArticleBean(listOf(), listOf()))
                } else {
                    val errStr = response.errorBody()?.string()
                        ?: return@flatMap Single.error<ArticleBean>(MxHttpException("网络异常"))
                    val bean = Gson().fromJson(errStr, ErrorBody::class.java)
                    Single.error(MxHttpException(bean.message ?: "出错了"))
                }
            }
            .map {
                PageModel(it.data_article_list)
            }
    }
}
