/*
 * Supplies pages of collected articles to BaseListViewModel. Each page requests 20 items, turns an
 * unsuccessful HTTP response into an MxHttpException, and wraps the article list in a PageModel.
 */
package com.quarania.calistar.ui.follow

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.article.Article
import com.quarania.calistar.ui.article.ArticleBean
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single

class CollectionArticleViewModel: BaseListViewModel<Article>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Article>> {
        val articleBeanSingle = Api.getCollectionArticleList(currentPage, 20).flatMap {
            if (it.isSuccessful) {
                // A successful response with no body yields a freshly constructed ArticleBean made
                // by reflection instead of an error.
                Single.just(it.body() ?: ArticleBean::class.java.newInstance())
            } else {
                // The error body is parsed as ErrorBody JSON; a missing message falls back to
                // "出错了", and a missing body falls back to "网络异常".
                it.errorBody()?.string()?.let { errorBody ->
                    val error = Gson().fromJson(errorBody, ErrorBody::class.java)
                    Single.error<ArticleBean>(MxHttpException(error.message ?: "出错了"))
                } ?: run {
                    Single.error<ArticleBean>(MxHttpException("网络异常"))
                }
            }
        }

        return articleBeanSingle.map {
            PageModel(it.data_article_list)
        }
    }
}
