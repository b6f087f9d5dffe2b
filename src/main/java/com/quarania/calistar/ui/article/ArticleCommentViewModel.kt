/*
 * Loads article comments one page at a time, 20 per page, for the "id" in params. It turns failed
 * responses into MxHttpException, using the server's message or a fixed fallback text, and maps
 * each body into a PageModel. The separate comment count stream starts at 0 and only changes when
 * a first-page Int companion arrives.
 */
package com.quarania.calistar.ui.article

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.comment.adapter.Comment
import com.quarania.calistar.ui.comment.adapter.CommentListBean
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class ArticleCommentViewModel : BaseListViewModel<Comment>() {

    /**
     * Holds the latest count and starts at 0, so each new subscriber gets the current value at
     * once.
     */
    private val commentNumState = BehaviorSubject.createDefault(0)

    fun observeCommentNum(): Observable<Int> {
        // hide() keeps callers from pushing values, and repeats are dropped: 5, 5, 7 emits 5 then
        // 7.
        return commentNumState.hide().distinctUntilChanged()
    }

    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<Comment>> {
        val id = params["id"]
        return Api.getCommentList(currentPage, 20, "ARTICLE", id).flatMap {
            if (it.isSuccessful) {
                // A successful response with no body becomes an empty page with a count of 0.
                Single.just(it.body() ?: CommentListBean(0, listOf()))
            } else {
                val error = it.errorBody()?.string()
                if (error == null) {
                    Single.error(MxHttpException("网络异常"))
                } else {
                    // The error text is parsed as a JSON ErrorBody, and a null message falls back
                    // to a fixed text.
                    val errorBody = Gson().fromJson(error, ErrorBody::class.java)
                    Single.error(MxHttpException(errorBody.message ?: "出错了"))
                }
            }

        }.map { PageModel(it.data_comments_list, it.data_comments_count) }
    }

    override fun onCompanionObjectLoaded(any: Any, currentPage: Int) {
        // Only page 1 updates the count, so loading later pages never overwrites it.
        if (currentPage == 1 && any is Int) {
            commentNumState.onNext(any)
        }
    }
}
