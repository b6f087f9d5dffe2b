/*
 * Shows one topic's details above a two-tab pager of its video and image-text moments. The topic
 * id arrives as the "id" intent extra set by start and is passed to both tab fragments as their
 * "id" argument. initView builds the pager, tabs and indicator once. Each onResume refetches the
 * topic detail, fills the header views and posts an EventTopicRead with the latest counts on the
 * app bus.
 */
package com.quarania.calistar.ui.circle

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.event.EventTopicRead
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.circle.adapter.Topic
import com.quarania.calistar.utils.RedLineIndicatorAdapter
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.SimpleFragmentPagerAdapter
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import kotlinx.android.synthetic.main.activity_topic.*
import org.jetbrains.anko.startActivity

class TopicActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_topic

    override fun getMultiStateReplaceView(): View? = null

    /**
     * Set from the intent in initView and read by onResume for the detail request; an absent extra
     * leaves it empty.
     */
    private var mId = ""
    companion object {
        fun start(context: Context, id: String) {
            // The "id" key must match the one initView reads back.
            context.startActivity<TopicActivity>("id" to id)
        }
    }
    override fun getToolbarTitle() = "话题详情"

    override fun initView() {
        mId = intent.getStringExtra("id") ?: ""
        // Titles and fragments are matched by index, so title 1 labels TopicMomentsFragment;
        // reordering one list means reordering the other.
        val titles = listOf("小视频","图文")
        val fragments = listOf(
            TopicMomentVideoFragment().apply { arguments = bundleOf("id" to mId) },
            TopicMomentsFragment().apply { arguments = bundleOf("id" to mId) }
        )

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adjustMode = true //是否为平分模式
        // Tapping a tab passes its index, which selects the same pager page, e.g. index 0 shows
        // the video fragment.
        commonNavigator.adapter = RedLineIndicatorAdapter(titles) {
            view_pager.currentItem = it
        }

        top_indicator.navigator = commonNavigator
        view_pager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        // Binding keeps the indicator in step when pages are swiped rather than tapped.
        ViewPagerHelper.bind(top_indicator, view_pager)
    }
    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so counts shown here are refreshed after returning from another
        // screen; a null body becomes a reflectively created Topic, and failures map to
        // MxHttpException as in the list view models.
        Api.getTopicDetail(mId).flatMap {
            if (it.isSuccessful)
                Single.just(it.body() ?: Topic::class.java.newInstance())
            else it.errorBody()?.string()?.let { content ->
                val errorBody = Gson().fromJson(content, ErrorBody::class.java)
                Single.error(MxHttpException(errorBody.message ?: "出错了"))
            } ?: Single.error(MxHttpException("网络异常"))
        }.toMain()
            .doOnSubscribe { }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                renderTopic(it)
            }, {
                // Any failure, including the mapped HTTP errors, is shown as an error dialog.
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    private fun renderTopic(topic: Topic) {
        tv_title.text = topic.data_name
        tv_num.text = "${topic.data_push_count}人参与话题讨论 ${topic.data_view_count}阅读"
        tv_content.setContent(topic.data_introduction)
        // Listeners on MxGlobal.bus get the topic id with its view and post counts each time the
        // detail loads.
        MxGlobal.bus.post(EventTopicRead(topic.data_id, topic.data_view_count, topic.data_push_count))
    }
}
