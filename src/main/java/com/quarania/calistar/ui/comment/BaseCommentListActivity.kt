/*
 * Shows a list of comments and handles actions on each one: opening replies, deleting, liking and
 * viewing the attached picture. Deleting and posting each send a request, show a loading dialog
 * while it runs, and reload the list through the base class when it succeeds. Posting is done in
 * two steps. startComment records the target item in reqComment, and the dialog's callback then
 * sends the comment through postComment. Like changes made on other screens reach this list
 * through the global event bus, which is registered in initView and unregistered in onDestroy.
 */
package com.quarania.calistar.ui.comment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.event.EventCommentPraise
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqComment
import com.quarania.calistar.request.ReqDelComment
import com.quarania.calistar.ui.circle.MomentHelper
import com.quarania.calistar.ui.comment.adapter.Comment
import com.quarania.calistar.ui.comment.adapter.CommentAdapter
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.list.BaseListActivity
import com.mx.draberex.ui.list.BaseListViewModel
import com.fenvevan.mxui.image.ImagePagerActivity
import com.uber.autodispose.AutoDispose
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseCommentListActivity<VM : BaseListViewModel<Comment>> : BaseListActivity<Comment, VM>() {
    /**
     * Shared between calls: startComment sets itemId and itemType, and postComment adds content
     * and imageUrl. Unless startComment has run first, the post goes out with whatever target the
     * object already holds.
     */
    private var reqComment = ReqComment()

    override fun initView() {
        super.initView()
        // onCommentPraise receives events only between this call and the matching unregister in
        // onDestroy.
        MxGlobal.bus.register(this)
    }

    override fun obtainAdapter(): BaseQuickAdapter<Comment, out BaseViewHolder> {
        return CommentAdapter().apply {
            setOnItemClickListener { _, v, position ->
                val item = getItem(position)
                ReplyCommentActivity.start(this@BaseCommentListActivity, item)
            }
            setOnItemChildClickListener { _, v, position ->
                val item = getItem(position)
                when (v.id) {
                    R.id.iv_more -> {
                        // The comment is deleted only after the user confirms in this dialog.
                        this@BaseCommentListActivity.showTipDialog("是否删除评论?", okEvent = {
                            deleteItem(item)
                        })
                    }
                    R.id.tv_reply_num -> {
                        ReplyCommentActivity.start(this@BaseCommentListActivity, item)
                    }
                    R.id.tv_thumbs_up -> {
                        // The like state is stored as the string "1" or "0". The callback below
                        // receives the resulting state and adjusts the count to match.
                        val isLike = item.data_is_likes == "1"

                        MomentHelper.praiseComment(item.data_id, isLike, this@BaseCommentListActivity, scopeProvider) { _isLike ->
                            if (_isLike) {
                                // data_likes holds a number as a string, so "4" becomes "5" on a
                                // like and "3" on an unlike. toInt throws if the string is not
                                // numeric.
                                item.data_likes = (item.data_likes.toInt() + 1).toString()
                                item.data_is_likes = "1"
                            } else {
                                item.data_likes = (item.data_likes.toInt() - 1).toString()
                                item.data_is_likes = "0"
                            }
                            // position is a data index. With one header view, data position 2 is
                            // notified as adapter row 3.
                            notifyItemChanged(findFixPosition(position))
                        }

                    }

                    R.id.iv_pic -> {
                        ImagePagerActivity.startActivity(this@BaseCommentListActivity, arrayListOf(item.data_image_url), 0)
                    }
                }
            }

        }

    }

    // Converts a data position to an adapter position, accounting for header views
    fun findFixPosition(position: Int): Int {
        return mAdapter.headerLayoutCount + position
    }

    fun deleteItem(item: Comment) {
        Api.deleteComment(ReqDelComment(item.data_id))
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }.`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                // Calling super.initData reloads the list without the onStartRefresh call that
                // this class's initData override adds.
                super.initData()
            }, {
                // On failure, the list is left as it was and the error message is shown.
                showErrorDialog(handlerErrorInfo(it))
            })

    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun initData() {
        // onStartRefresh runs before the base class loads the data.
        onStartRefresh()
        super.initData()
    }

    protected fun startComment(id: String, type: String) {
        reqComment.apply {
            itemId = id
            itemType = type
        }
        // The dialog hands back the entered text and an image URL. These complete the request that
        // was prepared just above.
        CommentDialog("说点什么") { content, url ->
            postComment(content, url)
        }.show(supportFragmentManager, "comment")
    }

    protected fun postComment(content: String, url: String) {
        reqComment.apply {
            this.content = content
            imageUrl = url
        }

        Api.postComment(reqComment)
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }.`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                super.initData()
            }, {
                showErrorDialog(handlerErrorInfo(it))
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        MxGlobal.bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentPraise(event: EventCommentPraise) {
        // Every loaded comment whose id matches the event is updated. It takes the like flag and
        // the like count carried by the event, and its row is redrawn at the header-adjusted
        // position.
        mAdapter.data.forEachIndexed { index, comment ->
            if (comment.data_id == event.id) {
                comment.data_is_likes = if (event.isLike) "1" else "0"
                comment.data_likes = event.likeNum
                mAdapter.notifyItemChanged(findFixPosition(index))
            }
        }
    }
}
