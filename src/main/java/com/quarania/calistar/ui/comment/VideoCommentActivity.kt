/*
 * Shows the comment list for one moment, whose id comes in through the launch intent under the key
 * "id". The view model is fetched from ViewModelProvider and passed to renderMultiState and
 * renderDialogState before use. initView stores the id on the view model, then subscribes to its
 * comment count stream. It also wires the comment button to startComment.
 */
package com.quarania.calistar.ui.comment

import android.content.Context
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.quarania.calistar.R
import com.quarania.calistar.event.EventMomentCommentNum
import com.quarania.calistar.request.ReqComment
import com.quarania.calistar.ui.circle.MomentCommentViewModel
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.toMain
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy

import org.jetbrains.anko.startActivity

/**
 * 评论
 */
class VideoCommentActivity : BaseCommentListActivity<MomentCommentViewModel>() {
    companion object {
        /**
         * @param id 动态id
         */
        fun start(context: Context, id: String) {
            // The key "id" must match the one initView reads back.
            context.startActivity<VideoCommentActivity>("id" to id)
        }
    }

    /**
     * Stays an empty string when the intent carries no "id" extra, and that empty value is then
     * sent to the view model and in events.
     */
    private var mId = ""

    override fun getLayoutId(): Int = R.layout.activity_video_comment

    override fun getToolbarTitle(): String = "评论"

    override fun obtainViewModel(): MomentCommentViewModel = ViewModelProvider(this).get(MomentCommentViewModel::class.java).apply {
        renderMultiState(this)
        renderDialogState(this)
    }

    override fun initView() {
        super.initView()
        intent.getStringExtra("id")?.let {
            mId = it
        }
        // The id is handed to the view model before the count stream is subscribed.
        mViewModel.putParams("id" to mId)
        mViewModel.observeCommentNum()
                .toMain()
                .`as`<ObservableSubscribeProxy<Int>>(AutoDispose.autoDisposable(scopeProvider))
                .subscribe { count: Int ->
                    findViewById<TextView>(R.id.tv_comment_num).text = count.toString()
                    // Each count, for example 12, is shown as "12" and posted with the id as an
                    // EventMomentCommentNum on MxGlobal.bus; AutoDispose ties the subscription to
                    // scopeProvider.
                    MxGlobal.bus.post(EventMomentCommentNum(mId, count.toString()))
                }
        findViewById<TextView>(R.id.btn_comment).setOnClickListener {
            // TYPE_MOMENT sets the comment type and goes with the moment id.
            startComment(mId, ReqComment.TYPE_MOMENT)
        }
    }
}
