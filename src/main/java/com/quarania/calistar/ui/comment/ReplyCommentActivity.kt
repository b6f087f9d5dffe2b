/*
 * Shows one comment with its author, text, time, optional image and like count, and lists the
 * replies to it. The comment arrives as a Parcelable intent extra, and initView must read it
 * before any view or view-model setup, finishing the screen when it is absent. The view model
 * pages the replies by the comment id and streams the reply total into the count labels. Like taps
 * update local state through MomentHelper and then post an event on the global bus.
 */
package com.quarania.calistar.ui.comment

import android.content.Context

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.quarania.calistar.event.EventCommentPraise
import com.quarania.calistar.ui.circle.MomentHelper
import com.quarania.calistar.ui.comment.adapter.Comment
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.click
import com.mx.draberex.ext.drawable
import com.mx.draberex.ext.toMain
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.fenvevan.mxui.image.ImagePagerActivity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy

import kotlinx.android.synthetic.main.activity_reply_comment.*

import org.jetbrains.anko.startActivity

/**
 * 回复评论
 */
class ReplyCommentActivity : BaseCommentReplyListActivity<ReplyCommentViewModel>() {
    companion object {
        /**
         * Puts the comment under the "comment" extra key, which initView reads back.
         */
        fun start(context: Context, comment: Comment) {

            context.startActivity<ReplyCommentActivity>(
                "comment" to comment
            )
        }
    }

    override fun obtainViewModel(): ReplyCommentViewModel {
        // The view model is tied to the base activity's multi-state and dialog rendering as soon
        // as it is obtained.
        return ViewModelProvider(this)[ReplyCommentViewModel::class.java].apply {

            // 显示多状态view
            this@ReplyCommentActivity.renderMultiState(this)

            // 显示 Dialog
            this@ReplyCommentActivity.renderDialogState(this)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_reply_comment

    override fun getToolbarTitle(): String = "回复"

    /**
     * Assigned only in initView, so any read before that point, or after the early finish on a
     * missing extra, throws an uninitialized-property exception.
     */
    private lateinit var mComment: Comment

    override fun initView() {
        super.initView()

        // Without the extra the activity finishes and returns early, so no list parameters,
        // observers or views are set up.
        intent.getParcelableExtra<Comment>("comment")?.let {
            mComment = it
        } ?: run {
            finish()
            return
        }

        // 设置获取列表的其他参数
        mViewModel.putParams(
            "id" to mComment.data_id
        )

        // 观察 评论总数 状态
        mViewModel.observeCommentNum().toMain()
            .`as`<ObservableSubscribeProxy<Int>>(AutoDispose.autoDisposable(scopeProvider)).subscribe {
                // Both labels show the same total, for example 3 gives "3" and "3回复".
                tv_comment_num.text = "$it"
                tv_reply.text = "${it}回复"
            }

        // 渲染评论内容
        renderComment()

        // 回复 按钮，书写评论
        btn_reply.click(scopeProvider) {
            // The reply is addressed to this comment by its id and its author's name.
            startComment(
                mComment.data_id,mComment.data_user_name, null, null
            )
        }
    }

    private fun renderComment() {
        Glide.with(this)
            .load(mComment.data_user_avatar)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(iv_avatar)

        Glide.with(this)
            .load(mComment.data_image_url)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(iv_image)

        tv_user_name.text = mComment.data_user_name
        tv_content.text = mComment.data_content
        tv_time.text = mComment.data_created_time

        // With an empty image URL the image view is hidden and gets no click listener; otherwise a
        // tap opens the pager on that single image at index 0.
        if (mComment.data_image_url.isEmpty()) {
            iv_image.setViewGone()
        } else {
            iv_image.setViewVisible()
            // 预览图片
            iv_image.setOnClickListener {
                // 跳转预览大图页面
                ImagePagerActivity.startActivity(
                    this,
                    arrayListOf(mComment.data_image_url), 0
                )
            }
        }

        // 隐藏 删除 按钮
        btn_delete.setViewGone()

        // 点赞
        if (mComment.data_is_likes == "1") {
            // 已点赞
            currentPraise = true
            tv_praise.setCompoundDrawablesWithIntrinsicBounds(
                drawable(R.drawable.ic_praise_enable), null, null, null
            )
        } else {
            // 未点赞
            currentPraise = false
            tv_praise.setCompoundDrawablesWithIntrinsicBounds(
                drawable(R.drawable.ic_praise), null, null, null
            )
        }
        // toInt throws if data_likes is not a whole number; a count of "0" is shown as "赞" in
        // place of the digit.
        currentPraiseNum = mComment.data_likes.toInt()
        tv_praise.text = if(mComment.data_likes == "0") "赞" else mComment.data_likes
        btn_reply.text = "回复${mComment.data_user_name}"
        // 点赞 按钮
        tv_praise.setOnClickListener {
            // The callback receives the new like state, and the count is changed locally by one
            // instead of being reloaded, so 4 likes become 5 after liking.
            MomentHelper.praiseComment(
                mComment.data_id,
                currentPraise,
                this,
                scopeProvider
            ) {
                currentPraise = it
                // 本地数字添加
                if (currentPraise) {
                    currentPraiseNum++
                    tv_praise.text = currentPraiseNum.toString()
                    tv_praise.setCompoundDrawablesWithIntrinsicBounds(
                        drawable(R.drawable.ic_praise_enable), null, null, null
                    )

                } else {
                    currentPraiseNum--
                    tv_praise.text = currentPraiseNum.toString()
                    tv_praise.setCompoundDrawablesWithIntrinsicBounds(
                        drawable(R.drawable.ic_praise), null, null, null
                    )
                }
                // The count is sent as text together with the id and state, so any bus subscriber
                // can sync its own copy of this comment.
                MxGlobal.bus.post(EventCommentPraise(mComment.data_id, currentPraise, currentPraiseNum.toString()))
            }
        }
    }

    // 当前评论点赞的状态
    private var currentPraise = false
    /**
     * Seeded from the comment in renderComment and changed afterwards only by the like callback.
     */
    private var currentPraiseNum = 0
}
