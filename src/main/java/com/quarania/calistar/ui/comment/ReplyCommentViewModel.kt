/*
 * Loads pages of replies to one comment and exposes the total reply count as a stream. getList
 * asks the API for 20 replies per page for the "id" parameter and turns HTTP failures into
 * MxHttpException. Successful bodies are wrapped into a PageModel holding the list and the count.
 * The count stream changes only through onCompanionObjectLoaded on the first page.
 */
package com.quarania.calistar.ui.comment

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.comment.adapter.CommentReply
import com.quarania.calistar.ui.comment.adapter.ReplyListBean
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import java.util.HashMap

class ReplyCommentViewModel : BaseListViewModel<CommentReply>() {
    // 评论总数的状态 handler
    private val commentNumState = BehaviorSubject.createDefault<Int>(0)
    // 观察 评论回复总数
    fun observeCommentNum(): Observable<Int> {
        // hide keeps callers from pushing values, and distinctUntilChanged drops repeats, such as
        // reloading page 1 with an unchanged total.
        return commentNumState.hide()
            .distinctUntilChanged()// 排除相同
    }

    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<CommentReply>> {
        return Api.getCommentReplyList(
            currentPage,
            20,params["id"]
        ).flatMap {
            if (it.isSuccessful) {
                // A successful response with no body becomes a fresh, empty ReplyListBean made by
                // reflection, so the mapping below still runs.
                Single.just(it.body() ?: ReplyListBean::class.java.newInstance())
            } else {
                // The error body is parsed as ErrorBody; a missing message falls back to "出错了" and
                // a missing body to "网络异常".
                it.errorBody()?.string()?.let {
                    val errorObj: ErrorBody = Gson().fromJson(it, ErrorBody::class.java)
                    Single.error<ReplyListBean>(
                    MxHttpException(
                        errorObj.message ?: "出错了"
                    )
                )
                } ?: Single.error<ReplyListBean>(MxHttpException("网络异常"))
            }
        }.map {
            PageModel(it.data_reply_list, it.data_reply_count)
        }
    }

    override fun onCompanionObjectLoaded(any: Any, currentPage: Int) {
        // Only an Int delivered with page 1 updates the count; values arriving with later pages
        // are ignored.
        if (currentPage == 1 && any is Int) {
            commentNumState.onNext(any)
        }

    }
}
