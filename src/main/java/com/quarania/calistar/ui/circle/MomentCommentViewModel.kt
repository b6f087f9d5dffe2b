/*
 * Pages through the comments of one moment and tracks its comment count. getList fetches 20
 * comments per page, turns error responses into MxHttpException and wraps each page in a
 * PageModel. When onCompanionObjectLoaded receives an Int for page 1, that number is pushed to
 * subscribers of observeCommentNum.
 */
package com.quarania.calistar.ui.circle

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.request.ReqComment
import com.quarania.calistar.ui.comment.adapter.Comment
import com.quarania.calistar.ui.comment.adapter.CommentListBean
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class MomentCommentViewModel : BaseListViewModel<Comment>() {
    /**
     * Starts at 0, so subscribers get a value before the first page arrives.
     */
    private val commentNumState: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    /**
     * hide() keeps callers from pushing values, and distinctUntilChanged skips reloads that return
     * the same count.
     */
    fun observeCommentNum(): Observable<Int> = commentNumState.hide().distinctUntilChanged()
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Comment>> =
            Api.getCommentList(currentPage, 20, ReqComment.TYPE_MOMENT, params["id"])
                    .flatMap {
                        if (it.isSuccessful) {
                            Single.just(it.body() ?: CommentListBean::class.java.newInstance())
                        } else {
                            val errorStr = it.errorBody()?.string()
                            if (null == errorStr) {
                                Single.error<CommentListBean>(MxHttpException("\u7f51\u7edc\u5f02\u5e38"))
                            } else {
                                val error = Gson().fromJson(errorStr, ErrorBody::class.java)
                                Single.error<CommentListBean>(MxHttpException(error.message ?: "\u51fa\u9519\u4e86"))
                            }
                        }
                    }
                    .map { PageModel(it.data_comments_list, it.data_comments_count) }

    /**
     * Only page 1 updates the count, so later pages cannot overwrite it, and non-Int payloads are
     * ignored.
     */
    override fun onCompanionObjectLoaded(any: Any, currentPage: Int) {
        if (currentPage == 1 && any is Int) {
            commentNumState.onNext(any)
        }
    }

}
