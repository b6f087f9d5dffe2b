/*
 * Lists topics in a fragment and opens a tapped topic by its id. It listens on the global event
 * bus from initView until onDestroyView. When an EventTopicRead arrives on the main thread, it
 * copies the join and read counts into the matching topic rows and redraws only those rows.
 */
package com.quarania.calistar.ui.circle

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.event.EventTopicRead
import com.quarania.calistar.ui.circle.adapter.Topic
import com.quarania.calistar.ui.circle.adapter.TopicAdapter
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ui.list.BaseListFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentTopicFragment : BaseListFragment<Topic, MomentTopicViewModel>() {

    override fun obtainViewModel(): MomentTopicViewModel = getViewModel()

    override fun obtainAdapter(): BaseQuickAdapter<Topic, out BaseViewHolder> =
        TopicAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val topic = getItem(position)
                TopicActivity.start(requireContext(), topic.data_id)
            }
        }

    override fun initView(parentView: View) {
        super.initView(parentView)
        // 监听话题活动阅读量变化事件
        MxGlobal.bus.register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MxGlobal.bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicRead(event: EventTopicRead) {
        // Walks every loaded row instead of stopping at the first match, so all rows sharing the
        // event's id are updated in place.
        mAdapter.data.forEachIndexed { index, topic ->
            // 话题活动阅读量变化
            if (event.id == topic.data_id) {
                topic.data_push_count = event.join
                topic.data_view_count = event.read
                mAdapter.notifyItemChanged(index)
            }
        }
    }
}
