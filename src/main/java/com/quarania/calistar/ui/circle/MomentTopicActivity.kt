/*
 * Lets the user pick a topic and returns it to the calling activity. start launches with request
 * code REQ_SELECT_TOPIC. Tapping an item stores the topic's id and name under KEY_TOPIC_ID and
 * KEY_TOPIC_NAME, sets RESULT_OK and finishes, so callers match on that code and those keys.
 */
package com.quarania.calistar.ui.circle

import android.app.Activity
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.ui.circle.adapter.Topic
import com.quarania.calistar.ui.circle.adapter.TopicAdapter
import com.mx.draberex.ui.list.BaseListActivity
import org.jetbrains.anko.startActivityForResult

class MomentTopicActivity : BaseListActivity<Topic, MomentTopicViewModel>() {

    companion object {
        const val REQ_SELECT_TOPIC = 0x365
        const val KEY_TOPIC_ID = "topicId"
        const val KEY_TOPIC_NAME = "topicName"
        fun start(context: Activity) =
            context.startActivityForResult<MomentTopicActivity>(REQ_SELECT_TOPIC)
    }

    override fun obtainViewModel(): MomentTopicViewModel = getViewModel()
    override fun getToolbarTitle(): String? = "话题"
    override fun obtainAdapter(): BaseQuickAdapter<Topic, out BaseViewHolder> = TopicAdapter().apply {
        setOnItemClickListener { _, _, position ->
            val topic = getItem(position)
            val intent = Intent()
            intent.putExtra(KEY_TOPIC_ID, topic.data_id)
            intent.putExtra(KEY_TOPIC_NAME, topic.data_name)
            // Leaving with the back button never calls setResult, so the caller then receives
            // RESULT_CANCELED with no data.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

}
