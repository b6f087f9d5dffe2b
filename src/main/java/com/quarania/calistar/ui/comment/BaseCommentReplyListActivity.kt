/*
 * Base list screen for the replies under a comment, in which the adapter sends taps on delete,
 * reply, like count and image to a confirmed delete, a reply dialog, a like toggle or an image
 * pager. A reply takes two steps that share reqComment: startComment sets the target fields and
 * opens the dialog, then postComment adds the text and image and sends the request. A successful
 * delete or post reloads the list through initData.
 */
package com.quarania.calistar.ui.comment

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqDelComment
import com.quarania.calistar.request.ReqReply
import com.quarania.calistar.ui.circle.MomentHelper
import com.quarania.calistar.ui.comment.adapter.CommentReply
import com.quarania.calistar.ui.comment.adapter.CommentReplyAdapter
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.list.BaseListActivity
import com.mx.draberex.ui.list.BaseListViewModel
import com.fenvevan.mxui.image.ImagePagerActivity
import com.uber.autodispose.AutoDispose

/*
 * comment and like
 *
 */
abstract class BaseCommentReplyListActivity <VM : BaseListViewModel<CommentReply>> : BaseListActivity<CommentReply, VM>() {

    /**
     * A single request object is reused for every reply, so each field keeps its last value until
     * startComment or postComment overwrites it.
     */
    private var reqComment = ReqReply()

    override fun obtainAdapter(): BaseQuickAdapter<CommentReply, out BaseViewHolder> {
        return CommentReplyAdapter().apply {
            setOnItemChildClickListener { _, view, position ->
                val item = this.getItem(position)

                if (view.id == R.id.ivDel) {
                    this@BaseCommentReplyListActivity.showTipDialog("是否删除回复?", okEvent = {
                        deleteItem(item)
                    })
                }
                else if (view.id == R.id.btnReply){
                    //回复某人
                    startComment(item.data_root_id,item.data_user_name,item.data_id,item.data_user_id)
                }else if (view.id == R.id.tv_praise_num){
                    // The flag passed is true when the item is already liked. The callback's
                    // result decides which way the count moves: a count of "3" becomes "4" and
                    // liked on true, or "2" and unliked on false.
                    MomentHelper.praiseCommentReply(item.data_id,item.data_is_likes == "1",
                        this@BaseCommentReplyListActivity,scopeProvider) {
                            isSucceed->
                        if (isSucceed){
                            item.data_likes = (item.data_likes.toInt()+1).toString()
                            item.data_is_likes = "1"
                        }else{
                            item.data_likes = (item.data_likes.toInt()-1).toString()
                            item.data_is_likes = "0"
                        }
                        // Adapter positions leave out header rows, so the header count is added
                        // before the row is redrawn.
                        this.notifyItemChanged(findFixPosition(position))
                    }

                }else if (view.id == R.id.iv_info_pic){
                    // The pager gets a one-image list and opens at index 0.
                    ImagePagerActivity.startActivity(this@BaseCommentReplyListActivity,
                        arrayListOf(item.data_image_url),0)
                }
            }
        }
    }

    /**
     * For example, position 2 with one header gives 3.
     */
    fun findFixPosition(position: Int) = position + mAdapter.headerLayoutCount

    fun deleteItem(item: CommentReply) {
        val request = Api.deleteCommentReply(ReqDelComment(item.data_id)).parseIgnoreResult()
            .toMain().doOnSubscribe { showLoadingDialog() }

        // The subscription is tied to scopeProvider, so it ends with the screen. Success closes
        // the loading dialog and reloads the list, and failure shows the error text.
        request.`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe({
            dismissDialog()
            initData()
        }, { showErrorDialog(it.handlerErrorInfo()) })

    }

    override fun initData() {
        // This runs before the base load, so each reload after a delete or post takes the refresh
        // path.
        onStartRefresh()
        super.initData()
    }

     /**
      * replyId and userId may be null. Nothing is sent until the dialog's listener calls
      * postComment.
      */
     protected open fun startComment(commentId:String,userName:String,replyId:String?,userId:String?){
        reqComment.rootId = commentId
        reqComment.replyId = replyId
        reqComment.toUserId = userId
        val replyDialog = CommentDialog(hint = "回复："+userName,listener = {
             content,imageUrl->
             postComment(content,imageUrl)
        })
        replyDialog.show(supportFragmentManager,"comment")

    }

     /**
      * This relies on startComment having already set the root, reply and target user on
      * reqComment.
      */
     protected open fun postComment(content:String,url:String){
        reqComment.content = content
        reqComment.imageUrl = url
        val request = Api.postCommentReply(reqComment).parseIgnoreResult()
            .toMain().doOnSubscribe{
            showLoadingDialog()
        }

        request.`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe({
           dismissDialog()
            initData()
        },{ showErrorDialog(it.handlerErrorInfo())})

    }

    /**
     * 多种布局时替换多种布局时的父布局
     */
    override fun getMultiStateReplaceView(): View? = null
}
