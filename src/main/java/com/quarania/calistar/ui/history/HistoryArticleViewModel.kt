/*
 * Supplies pages of article browsing history for BaseListViewModel from a request to Api with a
 * page size of 20. A successful response yields its body, and a failed one becomes an
 * MxHttpException carrying the server message. The body's data_article_list is wrapped in a
 * PageModel as the page.
 */
package com.quarania.calistar.ui.history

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

class HistoryArticleViewModel : BaseListViewModel<Article>() {
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Article>> {
        return Api
                .getHistoryArticleList(currentPage, 20)
                .flatMap { response ->
                    if (response.isSuccessful) {
                        // A successful response without a body is replaced by a reflectively
                        // created empty ArticleBean so the map step still runs.
                        Single.just(response.body()
                                ?: ArticleBean::class.java.newInstance())
                    } else {
                        // With no error body the fixed network message is emitted; otherwise the
                        // text is parsed as ErrorBody.
                        val errorStr = response.errorBody()?.string()
                                ?: return@flatMap Single.error<ArticleBean>(MxHttpException("网络异常"))
                        val error = Gson().fromJson<ErrorBody>(errorStr, ErrorBody::class.java)
                        var msg = error.message
                        // A null message in the parsed error falls back to the fixed text, so the
                        // exception always carries a message.
                        if (msg == null) {
                            msg = "出错了"
                        }
                        Single.error(MxHttpException(msg))
                    }
                }
                .map { PageModel(it.data_article_list) }
    }
}
